/*
 * Mutable station record that StationGroupResponseConverter fills from XML.
 */
package com.calravel.pma.common.rbm.entity

class Station {
    var id: Int = 0
    var name: String = ""
}
