/*
 * Lets Gson convert android Uri values to and from JSON strings. A null Uri is written as JSON
 * null, and a JSON null is read back as null.
 */
package com.dranelia.method.network.impl.typeadapter

import android.net.Uri

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

import java.io.IOException

class UriTypeAdapter : TypeAdapter<Uri?>() {

    @Throws(IOException::class)
    override fun write(out: JsonWriter, value: Uri?) {
        out.value(value?.toString())
    }

    @Throws(IOException::class)
    override fun read(input: JsonReader): Uri? {
        // The null token has to be consumed with nextNull, because nextString throws on a JSON
        // null.
        return if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            null
        } else {
            val uriString = input.nextString()
            Uri.parse(uriString)
        }
    }
}
