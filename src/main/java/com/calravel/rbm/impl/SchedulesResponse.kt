/*
 * Mutable holder of a schedules list, empty until assigned.
 */
package com.calravel.rbm.impl

import com.calravel.pma.common.rbm.entity.Schedule

class SchedulesResponse {
    var schedules: List<Schedule> = emptyList()
}
