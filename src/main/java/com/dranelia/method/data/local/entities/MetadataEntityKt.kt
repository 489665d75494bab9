package com.dranelia.method.data.local.entities

/**
 * Tabela do banco para fins de cache local, guarda em cada tabela um timestamp da altima inserção de dados na tabela, coluna única 'lastUpdateTimestamp'
 */
const val TABLE_CACHE_METADATA = "table_cache_metadata"
