package com.dranelia.method.ui.workoutLibrary.createOwnWorkout.ownWorkoutReorder

import com.dranelia.method.model.DraftOwnExerciseData
import com.dranelia.method.ui.workoutLibrary.createOwnWorkout.model.DragSnapshot

/**
 * Engine del riordinamento esercizi: sposta un solo esercizio e riallinea
 * i setsCount dei gruppi coinvolti, le chiavi e setList.
 *
 * Modello superset: un esercizio con `setsCount` 0 (o null) apre un gruppo;
 * gli esercizi successivi con `setsCount` != 0 ne fanno parte (numerati 1, 2, …).
 * In setList ogni membro di un gruppo riporta la dimensione del gruppo meno uno.
 */
internal object ExerciseReorderEngine {

    /** Caso A — move di un esercizio generico su toIndex. */
    fun move(
        exercises: List<DraftOwnExerciseData>,
        setList: List<Int>,
        exerciseKeys: List<String>,
        fromIndex: Int,
        toIndex: Int,
    ): ReorderResult? {
        val exs = exercises.toMutableList()
        val sets = setList.toMutableList()
        val keys = exerciseKeys.toMutableList()
        // toIndex may equal exs.size, meaning append at the end. Null tells the caller that
        // nothing changed.
        if (fromIndex !in exs.indices || toIndex !in 0..exs.size) return null
        if (fromIndex == toIndex) return null

        // 1. Scopri i gruppi correnti sul draft attuale (setsCount 0 apre un nuovo gruppo)
        val n = exs.size
        // roots[i] is the group number of exercise i. A setsCount of 0 or null opens the next
        // group, so legs before the first root share group -1. For example, setsCount [0,1,0,1,2]
        // gives roots [0,0,1,1,1].
        val roots = IntArray(n)
        var currentRoot = -1
        for (i in exs.indices) {
            if ((exs[i].setsCount ?: 0) == 0) {
                currentRoot++
            }
            roots[i] = currentRoot
        }
        val draggedRoot = roots[fromIndex]
        var draggedGroupLastIndex = fromIndex
        for (i in 0 until n) {
            if (roots[i] == draggedRoot) draggedGroupLastIndex = i
        }

        // Is this a move right after the dragged group (dragged not being its last member)?
        val isMoveAfterDragged = fromIndex != draggedGroupLastIndex && toIndex == draggedGroupLastIndex + 1
        val isMoveToEnd = toIndex == exs.size && draggedGroupLastIndex == exs.lastIndex
        val isAddToSuperset =
            (toIndex < exs.size && roots[toIndex] == draggedRoot) ||
                isMoveAfterDragged || isMoveToEnd

        // 2. Membri del gruppo dell'elemento draggato (cattura PRIMA della rimozione)
        val foreignMembers = exs.filterIndexed { i, _ -> roots[i] == draggedRoot }.toSet()

        // 3. Rimuovi l'esercizio draggato
        val draggedEx = exs.removeAt(fromIndex)
        sets.removeAt(fromIndex)
        // Keys may be shorter than the exercises, so a key is taken only if one exists. The
        // inserts below use the same guard to avoid an out-of-bounds add.
        val mentionedKey = if (fromIndex in keys.indices) keys.removeAt(fromIndex) else null

        if (isAddToSuperset) {
            // ── MOVE RESTANDO NEL SUPERSET DELL'ELEMENTO DRAGGATO ──────────────
            // Inserito alla posizione richiesta e rinumerato insieme al suo gruppo.
            val insertIdx = (if (fromIndex < toIndex) toIndex - 1 else toIndex).coerceAtMost(exs.size)
            exs.add(insertIdx, draggedEx)
            // This is only a placeholder; rebuildSetList overwrites every entry.
            sets.add(insertIdx, 0)
            if (mentionedKey != null && insertIdx <= keys.size) keys.add(insertIdx, mentionedKey)

            // Rinumera setsCount del gruppo
            var memberVal = 0
            // The dragged exercise is still in foreignMembers, so renumbering in list order makes
            // whichever member comes first the root (0) and the rest 1, 2, and so on.
            for (ex in exs) {
                if (ex in foreignMembers) {
                    ex.setsCount = memberVal
                    memberVal++
                }
            }
        } else {
            // ── CLEAN MOVE (caso A): inserisce con setsCount = 0 ───────
            val insertIdx = if (fromIndex < toIndex) toIndex - 1 else toIndex

            // This is set before renumbering. The dragged exercise is not in exs here, so the loop
            // below renumbers only the remaining members and closes the gap left by its removal.
            draggedEx.setsCount = 0
            // Rinumera i membri rimasti del gruppo del draggato.
            var memberVal = 0
            for (ex in exs) {
                if (ex in foreignMembers) {
                    ex.setsCount = memberVal
                    memberVal++
                }
            }

            // Se il punto d'arrivo è una gamba, essa e le gambe seguenti vengono
            // rinumerate da 0: il draggato inserito davanti ne diventa il root.
            if (insertIdx in exs.indices && (exs[insertIdx].setsCount ?: 0) != 0) {
                // The leg at insertIdx gets 0 and so opens a group. Following legs continue from 1
                // until the next root. For example, [0,1,2] with insertIdx 1 becomes [0,0,1].
                var legVal = 0
                var i = insertIdx
                while (i < exs.size) {
                    val ex = exs[i]
                    if (i > insertIdx && (ex.setsCount ?: 0) == 0) break
                    ex.setsCount = legVal
                    legVal++
                    i++
                }
            }

            // Inserted only after the split, so the loop above starts on the arrival leg rather
            // than on the dragged exercise.
            exs.add(insertIdx, draggedEx)
            sets.add(insertIdx, 0)
            if (mentionedKey != null && insertIdx <= keys.size) keys.add(insertIdx, mentionedKey)
        }

        rebuildSetList(exs, sets)
        return ReorderResult(exs, sets, keys)
    }

    /**
     * Caso B — sposta `dragged` davanti a `insertBefore` (in coda se null).
     * Se il punto d'arrivo è nel gruppo del draggato (o subito dopo) vi resta,
     * altrimenti viene reinserito con setsCount = 0.
     */
    fun applyCleanMove(
        exercises: List<DraftOwnExerciseData>,
        setList: List<Int>,
        exerciseKeys: List<String>,
        dragged: DraftOwnExerciseData,
        insertBefore: DraftOwnExerciseData?,
    ): ReorderResult {
        // toMutableList copies the list but not the elements, so setsCount changes also reach the
        // objects in the caller's lists.
        val exs = exercises.toMutableList()
        val sets = setList.toMutableList()
        val keys = exerciseKeys.toMutableList()

        // The lookup uses equality. If nothing is found, unchanged copies are returned.
        val fromIndex = exs.indexOf(dragged)
        if (fromIndex < 0) return ReorderResult(exs, sets, keys)

        // Identifica il gruppo del draggato (root + gambe contigue).
        val n = exs.size
        val roots = IntArray(n)
        var cur = -1
        for (i in exs.indices) {
            if ((exs[i].setsCount ?: 0) == 0) cur++
            roots[i] = cur
        }
        val draggedRoot = roots[fromIndex]
        var fromGroupLast = fromIndex
        // Unlike move, the group end is found by scanning forward from fromIndex through
        // contiguous members.
        for (i in fromIndex until n) {
            if (roots[i] != draggedRoot) break
            fromGroupLast = i
        }
        val foreignMembers = exs.filterIndexed { i, _ -> roots[i] == draggedRoot }.toSet()

        val mentionedKey = if (fromIndex in keys.indices) keys.removeAt(fromIndex) else null
        exs.removeAt(fromIndex)
        sets.removeAt(fromIndex)

        // A missing insertBefore gives -1, which is coerced to 0, the front of the list.
        val insertIdx =
            if (insertBefore != null) exs.indexOf(insertBefore).coerceAtLeast(0) else exs.size

        val lastForeignIdx = exs.indices.reversed().firstOrNull { it < exs.size && exs[it] in foreignMembers } ?: -1
        // && binds tighter than ||, so this is (insertBefore given and inside or just after the
        // group) or (appending while the list ends with a group member).
        val isAddToForeign =
            insertBefore != null && (
                insertBefore in foreignMembers ||
                    (fromIndex != fromGroupLast && lastForeignIdx >= 0 && insertIdx == lastForeignIdx + 1)
            ) || (insertBefore == null && exs.lastOrNull() in foreignMembers)

        if (isAddToForeign) {
            exs.add(insertIdx, dragged)
            sets.add(insertIdx, 0)
            if (mentionedKey != null && insertIdx <= keys.size) keys.add(insertIdx, mentionedKey)
            var memberVal = 0
            for (ex in exs) {
                if (ex in foreignMembers) {
                    ex.setsCount = memberVal
                    memberVal++
                }
            }
        } else {
            // Fuori dal proprio gruppo: reinserito con setsCount = 0.
            dragged.setsCount = 0
            var memberVal = 0
            for (ex in exs) {
                if (ex in foreignMembers) {
                    ex.setsCount = memberVal
                    memberVal++
                }
            }

            exs.add(insertIdx, dragged)
            sets.add(insertIdx, 0)
            if (mentionedKey != null && insertIdx <= keys.size) keys.add(insertIdx, mentionedKey)
        }

        rebuildSetList(exs, sets)
        return ReorderResult(exs, sets, keys)
    }

    /**
     * Ritorna true se `a` e `b` sono nello stesso gruppo (≥ 2 membri)
     * che NON include il draggedExercise.
     *
     * @param snapshot il DragSnapshot congelato
     */
    fun isInsideForeignSuperset(snapshot: DragSnapshot, a: DraftOwnExerciseData, b: DraftOwnExerciseData): Boolean {
        val exs = snapshot.exercises
        val preVals = snapshot.preDragValues
        // Scopri i gruppi dal snapshot (valori setsCount congelati).
        val roots = IntArray(exs.size)
        var cur = -1
        // preDragValues must be index-aligned with exercises and no longer, because roots is sized
        // from exercises.
        preVals.forEachIndexed { i, dv ->
            if ((dv.setsCount ?: 0) == 0) cur++
            roots[i] = cur
        }
        val aIdx = exs.indexOf(a)
        val bIdx = exs.indexOf(b)
        val dIdx = exs.indexOf(snapshot.draggedExercise)
        if (aIdx < 0 || bIdx < 0 || dIdx < 0) return false
        val aRoot = roots[aIdx]
        val bRoot = roots[bIdx]
        val dRoot = roots[dIdx]
        if (aRoot != bRoot) return false
        // The dragged exercise's own group never counts as foreign.
        if (dRoot == aRoot) return false
        // Entrambi i limiti fanno parte di un gruppo (≥ 2 membri)?
        val groupSize = roots.count { it == aRoot }
        return groupSize >= 2
    }

    /**
     * Allinea la lunghezza di setList agli esercizi e scrive, per ogni run
     * (un esercizio seguito da quelli con setsCount != 0), la lunghezza
     * della run meno uno su tutte le sue entry.
     */
    private fun rebuildSetList(exs: MutableList<DraftOwnExerciseData>, sets: MutableList<Int>) {
        // This keeps setList exactly as long as the exercises, padding with 0 or trimming from the
        // end.
        while (sets.size < exs.size) sets.add(0)
        while (sets.size > exs.size) sets.removeAt(sets.lastIndex)
        var i = 0
        while (i < exs.size) {
            val start = i
            // For example, setsCount [0,1,2,0] gives runs 0..2 and 3, so setList is [2,2,2,0].
            while (i + 1 < exs.size && (exs[i + 1].setsCount ?: 0) != 0) i++
            val len = i - start
            for (k in start..i) sets[k] = len
            i++
        }
    }
}
