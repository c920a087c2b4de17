/*
 * Holds compile-time switches and loaders for canned XML responses kept in the app's debug assets.
 * Each loader gets the app context from App.ctx(), reads a fixed asset file and turns it into
 * entities. loadScheduleSnapshot first works out which of three day files matches the requested
 * date, and loadRiverNprSnapshot returns a raw stream source instead.
 */
package com.calravel.pma

import android.content.Context
import android.content.res.AssetManager
import android.util.Log

import com.calravel.App
import com.calravel.commons.serialization.SerDes
import com.calravel.pma.common.rbm.entity.Schedule
import com.calravel.pma.common.rbm.entity.Station
import com.calravel.rbm.api.StationGroupResponseConverter
import com.calravel.rbm.impl.SchedulesResponse

import java.io.IOException

import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.minus
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

import org.xml.sax.InputSource

object DebugOptions {
    /**
     * Constant switches, all false here. Being const, the compiler can drop branches that test
     * them.
     */
    const val useSchedulesSnapshot = false
    const val useStationGroupSnapshot = false
    const val useRiverNprSnapshot = false

    const val disableRegistration = false

    @Throws(IOException::class)
    internal fun loadStationGroupSnapshot(): List<Station> {
        // Throws NullPointerException if the application context is not yet available.
        val ctx = App.ctx()!!
        val data = loadFileFromAssets(ctx, "debug/response/snapshot/station_group_586.staging.221207.xml")
        return StationGroupResponseConverter.deserializeXml(data)
    }

    @Throws(IOException::class)
    private fun loadFileFromAssets(context: Context, filePath: String): String {
        Log.d("Debug", "Load file from assets: $filePath")
        val asm = context.assets
        // Reads the whole asset into one string. use closes the reader even when reading throws.
        return asm.open(filePath, AssetManager.ACCESS_STREAMING)
            .bufferedReader()
            .use { it.readText() }
    }

    @Throws(IOException::class)
    internal fun loadScheduleSnapshot(date: LocalDate): List<Schedule> {
        // Today is taken in US/Eastern, so near midnight the local day can differ from the
        // device's day.
        val timeZone = TimeZone.of("US/Eastern")
        val instant = Clock.System.now()
        val now = instant.toLocalDateTime(timeZone).date

        // Only yesterday, today and tomorrow are accepted. With date equal to today plus one day,
        // the third file is chosen, and any other date throws IllegalStateException.
        val fileSuffix = when {
            isYesterday(date, now) -> 20221206
            isToday(date, now) -> 20221207
            isTomorrow(date, now) -> 20221208
            else -> error("Unsupported range")
        }

        val ctx = App.ctx()!!
        val data = loadFileFromAssets(ctx, "debug/response/snapshot/schedules_14_$fileSuffix.staging.221207.xml")
        val response = SerDes.XML.get().deserialize(data, SchedulesResponse::class.java)
        return response.schedules
    }

    private fun isYesterday(date: LocalDate, now: LocalDate) =
        date == now.minus(1, DateTimeUnit.DAY)

    private fun isToday(date: LocalDate, now: LocalDate) =
        date == now

    private fun isTomorrow(date: LocalDate, now: LocalDate) =
        date == now.plus(1, DateTimeUnit.DAY)

    @JvmStatic
    @Throws(IOException::class)
    fun loadRiverNprSnapshot(): InputSource {
        val ctx = App.ctx()!!
        // The returned InputSource wraps an open asset stream that this method does not close, so
        // the caller owns it.
        return InputSource(ctx.assets.open("debug/response/snapshot/river.npr.221129.xml", AssetManager.ACCESS_BUFFER))
    }
}
