/*
 * Checks DebugOptions' bundled snapshots. The station group parses to its two stations, and the
 * schedule loader answers only for yesterday, today and tomorrow and throws for any other date.
 * The River NPR snapshot is XML that a SAX parser reads to the end.
 */
package com.calravel.pma

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.todayIn

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

import javax.xml.parsers.SAXParserFactory

@RunWith(RobolectricTestRunner::class)
class DebugOptionsTest {

    @Test
    fun stationGroupSnapshotHoldsItsStations() {
        assertEquals(listOf("WCRV", "WCRV-HD2"), DebugOptions.loadStationGroupSnapshot().map { it.name })
    }

    @Test
    fun scheduleSnapshotServesYesterdayTodayAndTomorrowOnly() {
        // Today is taken in US/Eastern, so offsets -1, 0 and 1 name dates in that zone.
        val today = Clock.System.todayIn(TimeZone.of("US/Eastern"))
        fun titles(dayOffset: Int) = DebugOptions.loadScheduleSnapshot(today.plus(dayOffset, DateTimeUnit.DAY)).map { it.title }

        assertEquals(listOf("Morning", "Jazz"), titles(-1))
        assertEquals(listOf("News", "Opera"), titles(0))
        assertEquals(listOf("Classics", "Folk"), titles(1))
        // Two days ahead and a year back both lie outside those three days and must throw
        // IllegalStateException with the message Unsupported range.
        for (other in listOf(today.plus(2, DateTimeUnit.DAY), today.minus(1, DateTimeUnit.YEAR))) {
            val error = assertThrows(IllegalStateException::class.java) { DebugOptions.loadScheduleSnapshot(other) }
            assertEquals("Unsupported range", error.message)
        }
    }

    @Test
    fun riverSnapshotParsesToTheEnd() {
        var stories = 0
        // parse throws on malformed XML, so reaching the assert shows the stream is well-formed to
        // its end; the handler only counts story start tags.
        SAXParserFactory.newInstance().newSAXParser().parse(DebugOptions.loadRiverNprSnapshot(), object : DefaultHandler() {
            override fun startElement(uri: String?, localName: String?, qName: String, attributes: Attributes?) {
                if (qName == "story") stories++
            }
        })
        assertEquals(2, stories)
    }
}
