/*
 * Converts UserPreferences protobuf messages to and from the byte streams DataStore reads and
 * writes. When no stored data exists yet, DataStore uses the empty default instance.
 */
package com.prirolin.peats.v2.core.datastore.user

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.Serializer
import com.google.protobuf.InvalidProtocolBufferException
import com.prirolin.peats.v2.core.datastore.UserPreferences
import java.io.InputStream
import java.io.OutputStream
import javax.inject.Inject

class UserPreferencesSerializer @Inject constructor() : Serializer<UserPreferences> {
    override val defaultValue: UserPreferences = UserPreferences.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): UserPreferences = try {
        UserPreferences.parseFrom(input)
    } catch (exception: InvalidProtocolBufferException) {
        // Rethrowing as CorruptionException lets DataStore treat the stored file as corrupt, so a
        // configured corruption handler can replace it.
        throw CorruptionException("Cannot read proto.", exception)
    }

    override suspend fun writeTo(t: UserPreferences, output: OutputStream) =
        t.writeTo(output)
}
