/*
 * Binds station-group XML to StationGroupResponse through the shared XML SerDes and returns just
 * its stations list.
 */
package com.calravel.rbm.api

import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Station

object StationGroupResponseConverter {

    class StationGroupResponse {
        var stations: List<Station> = emptyList()
    }

    fun deserializeXml(data: String): List<Station> =
        SerDes.XML.get().deserialize(data, StationGroupResponse::class.java).stations
}
