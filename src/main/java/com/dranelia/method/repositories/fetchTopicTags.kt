/*
 * Fetches topic tags only from the .NET API, without going through ApiSwitcher.
 */
package com.dranelia.method.repositories

suspend fun ForumRepositoryImpl.fetchTopicTags() = dotNetApi.getTopicTagsV2()
