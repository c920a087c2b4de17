/*
 * Reads serialized text into an instance of a given class through a Jackson ObjectMapper;
 * XML.get() returns one shared instance backed by an XmlMapper, built on first use.
 */
package com.calravel.commons.serialization

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.dataformat.xml.XmlMapper

import java.util.function.Supplier

/**
 * Binds serialized data to classes.
 */
class SerDes(private val mapper: ObjectMapper) {

    fun <T> deserialize(data: String, type: Class<T>): T = mapper.readValue(data, type)

    companion object {
        private val xml by lazy { SerDes(XmlMapper()) }

        @JvmField
        val XML = Supplier { xml }
    }
}
