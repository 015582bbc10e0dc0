/*
 * Builds a row of four EditText cells and chains each one to its next cell with a
 * GenericTextWatcher and to its previous cell with a GenericKeyEvent. The tests then check how
 * focus moves along the chain. A digit passes focus forward, clearing a cell does not, and the
 * last cell keeps focus. Delete pressed in an empty cell clears the previous cell and focuses it.
 */
package com.valbeto.screambox.component.PINInputComponent

import android.app.Activity
import android.view.KeyEvent
import android.widget.EditText
import android.widget.LinearLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The PIN cells as the PIN screens chain them: a digit moves on, delete in an empty cell moves back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PinInputFocusTest {
    private lateinit var cells: List<EditText>

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val row = LinearLayout(activity)
        cells = List(4) { EditText(activity) }
        cells.forEach { row.addView(it) }
        activity.setContentView(row)
        cells.forEachIndexed { i, cell ->
            cell.addTextChangedListener(GenericTextWatcher(cell, cells.getOrNull(i + 1)))
            cell.setOnKeyListener(GenericKeyEvent(cell, cells.getOrNull(i - 1)))
        }
        cells[0].requestFocus()
    }

    @Test
    fun digitMovesFocusOnAndClearingDoesNot() {
        cells[0].setText("4")
        assertTrue(cells[1].isFocused)
        cells[1].setText("7")
        // Clearing cell 1 leaves focus on cell 2, where the digit typed just before had moved it.
        cells[1].setText("")
        assertTrue(cells[2].isFocused)
        cells[3].requestFocus()
        cells[3].setText("1")
        assertTrue(cells[3].isFocused)
    }

    @Test
    fun deleteInEmptyCellClearsAndFocusesThePreviousOne() {
        cells[0].setText("4")
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)
        // The delete key goes to the empty second cell, and true means the listener handled it.
        assertTrue(cells[1].dispatchKeyEvent(down))
        assertEquals("", cells[0].text.toString())
        assertTrue(cells[0].isFocused)
        // The first cell has no previous cell, so the same delete is not consumed there.
        assertFalse(cells[0].dispatchKeyEvent(down))
    }
}
