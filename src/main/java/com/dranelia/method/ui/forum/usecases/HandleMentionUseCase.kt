/*
 * Tracks @-mentions in a Compose reply field: it keeps a list of tagged users with character
 * ranges, moves or drops those ranges as the text is edited, and finds the @ token at the cursor
 * so it can fetch suggestions for it. The caller passes every edit to updateTextValue. That method
 * rewrites the ranges and schedules a delayed lookup that publishes the current token into
 * activeMentionState. initCollectActiveMention must be running for that state to turn into
 * repository requests, whose results reach the UI through mentionsState. selectMention replaces
 * the token with the chosen name and inserts a new tagged range. textValue and taggedUsers are
 * written by the caller's methods and read by the coroutines on the IO scope.
 */
package com.dranelia.method.ui.forum.usecases

import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import com.dranelia.method.androidHelper.extensions.cancelSafe
import com.dranelia.method.androidHelper.extensions.cancelSafeIfRunning
import com.dranelia.method.base.androidComponent.ApiState
import com.dranelia.method.base.androidComponent.catchSimply
import com.dranelia.method.domain.usecase.general.ApiHandlerUseCaseV2
import com.dranelia.method.repositories.ForumRepository
import com.dranelia.method.ui.forum.model.LoadingMentionUsersUiData
import com.dranelia.method.ui.forum.model.MentionType
import com.dranelia.method.ui.forum.model.MentionUserData
import com.dranelia.method.ui.forum.model.SuggestUserData
import com.dranelia.method.ui.forum.model.TopicReplyFieldUiData
import com.dranelia.method.ui.forum.utils.TopicMediaUtils
import com.dranelia.method.utils.DataManager
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

/**
 * One instance holds the state of a single reply field: one text value, one tag list and one
 * suggestion list.
 */
class HandleMentionUseCase @Inject constructor(
    private val forumRepository: ForumRepository,
    private val apiHandler: ApiHandlerUseCaseV2,
) {
    /**
     * Collector started by initCollectActiveMention; the previous one is cancelled before it is
     * replaced.
     */
    private var collectActiveMentionJob: Job? = null
    /**
     * Pending delayed lookup; each edit cancels it, so only the latest edit's token is published.
     */
    private var findActiveMention: Job? = null

    /**
     * While null, every published token yields an empty suggestion list instead of a request.
     */
    var forumId: Int? = null

    /**
     * Source of unique suggestion row ids; incrementAndGet makes the first id 2.
     */
    private val mentionItemId = AtomicInteger(1)

    private val scope = CoroutineScope(Dispatchers.IO)

    private var taggedUsers: MutableList<MentionUserData> = arrayListOf()

    /**
     * Read by the background coroutines to check token bounds and to scan for the token under the
     * cursor.
     */
    var textValue = TextFieldValue()

    /**
     * The @ token at the cursor, or null; it is set after the delay and cleared by selection or
     * hiding.
     */
    private val activeMentionState = MutableStateFlow<ActiveMention?>(null)

    /**
     * Suggestions shown to the UI: one loading row while a request runs, empty when hidden or on
     * error.
     */
    private val _mentionsState = MutableStateFlow<ImmutableList<SuggestUserData>>(persistentListOf())
    val mentionsState: StateFlow<ImmutableList<SuggestUserData>> = _mentionsState.asStateFlow()

    fun initCollectActiveMention() {
        collectActiveMentionJob.cancelSafeIfRunning()
        collectActiveMentionJob = scope.launch {
            // collectLatest cancels an in-flight request when a newer token arrives, so only the
            // newest token's results are applied.
            activeMentionState.collectLatest { mention ->
                val forumId = forumId

                if (forumId == null) {
                    _mentionsState.update { persistentListOf() }
                    return@collectLatest
                }

                // Drops tokens that no longer fit the current text, e.g. when text was deleted
                // during the delay.
                if (mention == null || mention.start < 0 || mention.end <= 0 || mention.end > textValue.text.length
                    || mention.text.isBlank()
                ) {
                    _mentionsState.update { persistentListOf() }
                    return@collectLatest
                }

                // The wrapped request emits Loading and then Success or Error, each mapped to a
                // new list.
                apiHandler.handleRequest(
                    forumRepository.getUserMentions(
                        forumId,
                        mention.text,
                    )
                ).catchSimply().collect { mentionUsers ->
                    when (mentionUsers) {
                        is ApiState.Loading -> {
                            // A single placeholder row with id "-1" stands for the whole list
                            // while loading.
                            _mentionsState.update {
                                persistentListOf(
                                    LoadingMentionUsersUiData(
                                        "-1",
                                    ),
                                )
                            }
                        }
                        is ApiState.Error -> {
                            _mentionsState.update { persistentListOf() }
                        }
                        is ApiState.Success -> {
                            val isCoach = DataManager.instance.currentUser?.isCoach == true

                            val mentionAll = mutableListOf<MentionUserData>()

                            if (isCoach) {
                                // coaches can mention everyone when the typed text matches @Everyone
                                if ("@Everyone".startsWith(mention.text, true)) {
                                    // The Everyone entry, with userId "0", is listed before the
                                    // server matches.
                                    mentionAll.add(
                                        MentionUserData(
                                            itemId = "mention_everyone--${mentionItemId.incrementAndGet()}",
                                            userId = "0",
                                            type = MentionType.EVERYONE,
                                            displayName = "@Everyone",
                                        ),
                                    )
                                }
                            }

                            // Users without an id or with a blank display name are skipped, not
                            // shown as empty rows.
                            mentionUsers.data.filterNotNull().forEach { user ->
                                val userId = user.id ?: return@forEach
                                val mentionName = user.displayName
                                if (mentionName.isNullOrBlank()) return@forEach

                                var avatar = user.avatarUrl?.trim()

                                val shortName = TopicMediaUtils.getAuthorShortName(mentionName)
                                // replace rewrites every "http:" in the string, not only the
                                // scheme.
                                if (avatar != null && avatar.startsWith("http:")) {
                                    avatar = avatar.replace("http:", "https:")
                                }
                                mentionAll.add(
                                    MentionUserData(
                                        itemId = "suggest-mention-${mentionItemId.incrementAndGet()}",
                                        userId = userId,
                                        avatarUrl = avatar,
                                        avatarShortName = shortName,
                                        displayName = "@$mentionName",
                                    ),
                                )
                            }

                            // Skips publishing when collectLatest has cancelled this block for a
                            // newer token.
                            if (isActive) {
                                _mentionsState.update { mentionAll.toImmutableList() }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called on every edit with the old and new field values; returns the value to render plus the
     * adjusted tags, then schedules the token lookup.
     */
    fun updateTextValue(
        prevValue: TextFieldValue,
        newValue: TextFieldValue,
    ): TopicReplyFieldUiData {
        // Set first so the lookup scheduled below scans the new text.
        this.textValue = newValue

        // if there is no mention, just pass the data to View
        if (taggedUsers.isEmpty()) {
            // With no tags there are no ranges to move; only the lookup is needed.
            val topicReplyFieldUiData = TopicReplyFieldUiData(
                mentionedUsers = null,
                fieldValue = textValue,
            )
            findActiveMentionText()
            return topicReplyFieldUiData
        }

        // some texts were pasted or removed to the field
        // we need to change the tagRange of mentioned user to correct by new Text position
        // if the mentioned range was erased, remove the mentioned user
        val cleanedUsers = mutableListOf<MentionUserData>()

        // We need to know the number of characters was changed (added, removed) to adjust the tag range
        val countAddedOrRemoved = newValue.text.length - prevValue.text.length

        // Set when a tag is dropped because it fell out of bounds or its text no longer matches.
        var isDataJustChanged = false

        // because the range of mentioned username is changed so textValue we pass to View must be changed too
        if (!prevValue.selection.collapsed && newValue.selection.collapsed) {
            // text selected is removed, replace action
            val selectedLeft = prevValue.selection.min
            val selectedRight = prevValue.selection.max
            taggedUsers.forEach { user ->
                when {
                    // A tag ending at or before the selection start is untouched by the
                    // replacement.
                    user.tagRange.last <= selectedLeft -> {
                        // if the mentioned username was before the selection, it didn't be changed the range
                        cleanedUsers.add(user)
                    }

                    // With no length change, text after the selection keeps its indices.
                    user.tagRange.first >= selectedRight && countAddedOrRemoved == 0 -> {
                        // not in selected range
                        cleanedUsers.add(user)
                    }

                    // Example: in "hi @Ann", deleting the selected "hi" gives a delta of -2, so
                    // tag 3..7 becomes 1..5 and "@Ann" is checked at the new place.
                    user.tagRange.first >= selectedRight && countAddedOrRemoved != 0 -> {
                        // must re-range by the size of added texts
                        val newRangeFirst = user.tagRange.first + countAddedOrRemoved
                        val newRangeLast = user.tagRange.last + countAddedOrRemoved

                        // A shifted range that matches in bounds but spells other text is dropped
                        // without setting the flag.
                        if (newRangeFirst >= 0 &&
                            newRangeLast <= newValue.text.length
                        ) {
                            val previouslyPickedName =
                                newValue.text.substring(newRangeFirst, newRangeLast)

                            if (previouslyPickedName == user.displayName) {
                                cleanedUsers.add(user.copy(tagRange = IntRange(newRangeFirst, newRangeLast)))
                            }
                        } else {
                            isDataJustChanged = true
                        }
                    }

                    else -> {
                        // A tag overlapping the selection survives only if its old range still
                        // spells the name in the new text.
                        if (user.tagRange.last <= newValue.text.length) {
                            val previouslyPickedName = newValue
                                .text
                                .substring(user.tagRange.first, user.tagRange.last)

                            if (previouslyPickedName == user.displayName) {
                                cleanedUsers.add(user)
                            } else {
                                isDataJustChanged = true
                            }
                        } else {
                            isDataJustChanged = true
                        }
                    }
                }
            }

            if (isDataJustChanged) {
                this.textValue = newValue.copy(text = newValue.text)
            }

            this.taggedUsers = cleanedUsers
        } else {
            // no text needs to remove after adding
            if (countAddedOrRemoved != 0) {
                // A zero delta, such as a cursor move, skips this block and keeps every tag as it
                // is.
                taggedUsers.forEach { user ->
                    when {
                        // text was added after the range of mentioned username
                        countAddedOrRemoved > 0 && user.tagRange.last <= prevValue.selection.start -> {
                            // The old cursor is where the insertion began; e.g. "@Ann" at 0..4
                            // with the cursor at 4 stays as it is when "x" is typed.
                            cleanedUsers.add(user)
                        }
                        // text was removed after the range of mentioned username
                        countAddedOrRemoved < 0 && user.tagRange.last <= prevValue.selection.start + countAddedOrRemoved -> {
                            // After a deletion the cursor sits at the old start plus the negative
                            // delta; e.g. backspace from 6 keeps a tag ending at 4 because 4 <= 5.
                            cleanedUsers.add(user)
                        }
                        // because the range of mentioned username is after the added text so it must be scrolled
                        user.tagRange.first >= prevValue.selection.start -> {
                            // Example: inserting "x" at 0 before a tag 0..4 moves it to 1..5; this
                            // branch does not recheck the text.
                            val newRangeFirst = user.tagRange.first + countAddedOrRemoved
                            val newRangeLast = user.tagRange.last + countAddedOrRemoved
                            if (newRangeFirst < 0 || newRangeLast > newValue.text.length) {
                                isDataJustChanged = true
                                return@forEach
                            }
                            cleanedUsers.add(user.copy(tagRange = IntRange(newRangeFirst, newRangeLast)))
                        }
                        else -> {
                            // The edit fell inside the tag, e.g. backspace right after "@Ann", so
                            // the whole tag is dropped while its text stays.
                            isDataJustChanged = true
                        }
                    }
                }

                if (isDataJustChanged) {
                    this.textValue = newValue.copy(text = newValue.text)
                }

                this.taggedUsers = cleanedUsers
            }
        }

        val topicReplyFieldUiData = TopicReplyFieldUiData(
            mentionedUsers = taggedUsers.toImmutableList(),
            fieldValue = textValue,
        )

        findActiveMentionText()

        return topicReplyFieldUiData
    }

    private fun findActiveMentionText() {
        findActiveMention.cancelSafeIfRunning()
        // Hides the list at once if the cursor left the old token, then waits before publishing
        // the new token to the collector.
        findActiveMention = scope.launch {
            checkCursorToHideSuggestedMentions()
            // Short delay so that fast typing doesn't repeatedly update the dropdown.
            delay(1900)
            // The scan reads textValue and taggedUsers as they are after the delay, not as they
            // were at the edit.
            activeMentionState.update {
                getActiveMention()
            }
        }
    }

    /**
     * Returns true when it cleared the suggestions: for a range selection, a cursor at 0, or a
     * cursor outside the previous token.
     */
    private fun checkCursorToHideSuggestedMentions(): Boolean {
        if (!textValue.selection.collapsed) {
            _mentionsState.update { persistentListOf() }
            return true
        }

        // Index of the character just before the cursor.
        val cursor = textValue.selection.start - 1

        if (cursor < 0) {
            _mentionsState.update { persistentListOf() }
            return true
        }

        val previousMention = activeMentionState.value

        // No previous token means nothing is shown yet, so nothing is hidden.
        if (previousMention == null) {
            // do nothing, the mention is maybe shown
            return false
        }

        // until makes end exclusive; e.g. with token 3..6, cursor 6 checks index 5 and keeps the
        // list, while cursor 7 checks 6 and hides it.
        val mentionRange = previousMention.start until previousMention.end
        val shouldHideMentioned = cursor !in mentionRange

        if (shouldHideMentioned) {
            _mentionsState.update { persistentListOf() }
        }

        return shouldHideMentioned
    }

    /**
     * Scans left from the cursor to an '@' and right to a delimiter, staying between the nearest
     * tags; returns null when no valid token is found.
     */
    private fun getActiveMention(): ActiveMention? {
        if (!textValue.selection.collapsed) return null
        val text = textValue.text
        val cursor = textValue.selection.start
        if (text.isEmpty() || cursor <= 0) return null

        var left = cursor - 1
        var strip = 0
        var rightLimit = text.length
        var spaceCount = 0

        // Because the range is inclusive, the character right after a tag also counts as inside
        // it; e.g. "@Ann " with the cursor at 5 gives no token.
        taggedUsers.forEach { user ->
            when {
                // Only show @Mention when the cursor is NOT on top of a mentioned text
                left in user.tagRange -> {
                    return null
                }

                // Find stripLimit
                user.tagRange.last <= left && user.tagRange.last >= strip -> {
                    // strip becomes the largest tag end at or before the scan start, the lowest
                    // index the left scan may reach.
                    strip = user.tagRange.last
                }

                // Find rightLimit
                user.tagRange.first in left..rightLimit -> {
                    // rightLimit becomes a tag start at or after the scan start, so the right scan
                    // stops before the next tag.
                    rightLimit = user.tagRange.first
                }
            }
        }

        // moved position to limited mentioned users
        if (strip >= rightLimit) return null

        // a single space is allowed inside the mention text
        while (left >= strip) {
            // Example: "@Mary An" with the cursor at the end passes one space and stops at '@' on
            // 0; a second space, a newline, '<' or '>' ends the search with null.
            val charAtLeft = text[left]
            when {
                charAtLeft == ' ' && spaceCount == 0 -> spaceCount++
                charAtLeft == '@' -> break
                charAtLeft == '\n' || charAtLeft == '<' || charAtLeft == '>' || charAtLeft == ' ' -> return null
            }
            // The loop keeps left on the '@' it breaks at, so the token starts with that '@'.
            left--
        }

        // can't find character belows @
        if (left < strip) return null

        // Scans right from the cursor, so text already after the cursor joins the token until a
        // delimiter or the next tag.
        var right = cursor
        while (right < rightLimit) {
            if (when (text[right]) {
                    '\n', ' ', '<', '>', '@' -> true
                    else -> false
                }
            ) {
                break
            }

            right++
        }

        if (right > text.length || left > right) return null

        val token = text.substring(left, right)
        // A lone "@" is not a token; at least one character must follow it.
        if (token.length <= 1 || !token.startsWith("@", true)) return null
        return ActiveMention(start = left, end = right, text = token)
    }


    /**
     * Takes the field value from the caller rather than textValue, and aborts when the cursor has
     * left the token.
     */
    fun selectMention(
        fieldValue: TextFieldValue,
        mentionData: MentionUserData,
    ): TopicReplyFieldUiData {
        val cancelSelection = checkCursorToHideSuggestedMentions()
        val activeMention = activeMentionState.value

        if (activeMention == null || cancelSelection) {
            _mentionsState.update { persistentListOf() }
            return TopicReplyFieldUiData(
                mentionedUsers = taggedUsers.toImmutableList(),
                fieldValue = fieldValue,
            )
        }

        // Example: "hi @an" with token 3..6 and "@Ann" gives "hi @Ann", newStart 3, newEnd 7 and a
        // shift of 1.
        val newText = fieldValue.text.replaceRange(
            startIndex = activeMention.start,
            endIndex = activeMention.end,
            replacement = mentionData.displayName,
        ).toString()

        // newEnd is clamped to the new text length, so newStart > newEnd can only happen when the
        // token start lies past the text.
        val newStart = max(activeMention.start, 0)
        val newEnd = min(activeMention.start + mentionData.displayName.length, newText.length)

        // The cursor position is out of the length of text, just ignore rendering mentioned user
        if (newStart > newEnd) {
            _mentionsState.update { persistentListOf() }
            return TopicReplyFieldUiData(
                mentionedUsers = taggedUsers.toImmutableList(),
                fieldValue = fieldValue,
            )
        }

        val newMentionedUsers = mutableListOf<MentionUserData>()

        var isMentionAdded = false

        // Tags after the replaced token move by the difference in length.
        val shift = mentionData.displayName.length - (activeMention.end - activeMention.start)

        // Tags before the new one keep their place. The new tag goes in front of the first tag
        // that starts at or after the replaced token's end. Tags overlapping the token fall
        // through every branch and are dropped.
        taggedUsers.distinct().forEach { mentionedUser ->
            when {
                // mentioned user before the new mention keeps its range
                mentionedUser.tagRange.last <= newStart -> {
                    newMentionedUsers.add(mentionedUser)
                }

                // there is no mentioned user before the text range  of new mentioned user -> add first
                mentionedUser.tagRange.first >= activeMention.end && !isMentionAdded -> {
                    newMentionedUsers.add(mentionData.copy(tagRange = IntRange(newStart, newEnd)))
                    newMentionedUsers.add(mentionedUser.copy(tagRange = IntRange(mentionedUser.tagRange.first + shift, mentionedUser.tagRange.last + shift)))
                    isMentionAdded = true
                }

                // there is mentioned user already before the text range  of new mentioned user -> add later
                mentionedUser.tagRange.first >= activeMention.end -> {
                    newMentionedUsers.add(mentionedUser.copy(tagRange = IntRange(mentionedUser.tagRange.first + shift, mentionedUser.tagRange.last + shift)))
                }
            }
        }

        // With no tag after the token, the new tag is appended at the end, which keeps the list
        // ordered by start when it was ordered before.
        if (!isMentionAdded) {
            newMentionedUsers.add(mentionData.copy(tagRange = IntRange(newStart, newEnd)))
        }

        taggedUsers = newMentionedUsers

        _mentionsState.update { persistentListOf() }
        // Clearing the token means checkCursorToHideSuggestedMentions returns false until the next
        // lookup publishes one.
        activeMentionState.update { null }

        // making cursor at the end tag range
        val newValue = TextFieldValue(
            text = newText,
            selection = TextRange(newEnd),
        )

        return TopicReplyFieldUiData(
            mentionedUsers = newMentionedUsers.toImmutableList(),
            fieldValue = newValue,
        )
    }

    /**
     * Drops empty or negative ranges, sorts by start and keeps a tag only if it starts at or after
     * the previous kept tag's end; e.g. 0..4, 3..8, 4..9 keep 0..4 and 4..9. Null input gives an
     * empty list, and taggedUsers is not changed.
     */
    fun sortAndDistinctMentions(mentions: ImmutableList<MentionUserData>?): List<MentionUserData> {
        return mentions
            ?.filter {
                !it.tagRange.isEmpty() &&
                        it.tagRange.first >= 0
            }
            ?.sortedBy { it.tagRange.first }
            ?.fold(mutableListOf<MentionUserData>()) { previous, currentValue ->
                if (previous.isEmpty()) {
                    previous.add(currentValue)
                } else if (previous.last().tagRange.last > currentValue.tagRange.first) {
                    // ignore it
                } else {
                    previous.add(currentValue)
                }
                previous
            }
            ?: emptyList()
    }

    fun clearMentionedUsers() {
        taggedUsers = mutableListOf()
    }

    /**
     * Ranges are used as given, so they must match the current text for the substring checks in
     * updateTextValue.
     */
    fun setMentionedUsers(users: List<MentionUserData>) {
        taggedUsers = users.toMutableList()
    }

    /**
     * A delayed lookup that is still pending is not cancelled and can publish a token again.
     */
    fun hideSuggestedMentions() {
        _mentionsState.update { persistentListOf() }
        activeMentionState.update { null }
    }

    /**
     * Keeps taggedUsers and forumId and leaves the collector running; only the pending lookup is
     * cancelled.
     */
    fun resetState() {
        textValue = TextFieldValue()
        _mentionsState.update { persistentListOf() }
        activeMentionState.update { null }
        findActiveMention.cancelSafeIfRunning()
    }

    /**
     * Ends background work on the shared scope and then clears the field state; taggedUsers is
     * left as it is.
     */
    fun cancelAll() {
        scope.cancelSafe()
        resetState()
    }
}
