package com.calravel.pma.common.rbm.entity

class Schedule {
    /** The program's title. */
    var title: String = ""
    var start: String = ""
}
