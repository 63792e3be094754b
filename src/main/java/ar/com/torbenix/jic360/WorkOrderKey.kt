/*
 * Maps a list index to the key of the work order at that index.
 */
package ar.com.torbenix.jic360

import ar.com.torbenix.jic360.data.WorkOrder

class WorkOrderKey(private val key: (WorkOrder) -> Any, private val items: List<WorkOrder>) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
