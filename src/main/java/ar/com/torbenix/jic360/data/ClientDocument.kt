/*
 * Holds one document as text fields, where only expiry may be null.
 */
package ar.com.torbenix.jic360.data

data class ClientDocument(val title: String, val category: String, val date: String, val expiry: String?)
