/*
 * Maps a list index to the content type of the work order at that index.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.WorkOrder

class WorkOrderContentType(private val contentType: (WorkOrder) -> Any?, private val items: List<WorkOrder>) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
