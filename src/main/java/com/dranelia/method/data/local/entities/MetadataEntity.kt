package com.dranelia.method.data.local.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * Tabela do banco para fins de cache local, guarda em cada tabela um timestamp da altima inserção de dados na tabela, coluna única 'lastUpdateTimestamp'
 */
@Entity(tableName = TABLE_CACHE_METADATA)
data class MetadataEntity(
    @PrimaryKey
    @SerializedName("table_name")
    val tableName: String,
    @SerializedName("lastUpdateTimestamp")
    val lastUpdateTimestamp: Long? = System.currentTimeMillis(),
    @SerializedName("is_valid")
    val isValid: Boolean? = true,
)
