/*
 * A Robolectric test that walks from the settings list into the language list. There it checks the
 * entries and checked state, picks German, confirms the locale reached AppCompat and
 * LanguageHelper, and returns with the back button. Each waitFor waits until the screen or list
 * has the state the next read needs.
 */
package de.dralelia.game2048.ui.settings

import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import app.locale.LocaleManager
import de.dralelia.game2048.AppTestRunner
import de.dralelia.game2048.R
import de.dralelia.game2048.ui.settings.language.SettingsLanguageFragment
import language.LanguageHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class SettingsLanguageFragmentTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theLanguagesAreListedWithTheCurrentOneCheckedTheChosenOneIsAppliedAndBackReturns() {
        val activity = openSettings(app)
        val settings = (activity.screen() as SettingsFragment).viewBinding.recyclerItems
        waitFor { settings.childCount == 8 }
        // Position 2 of the settings list is the language row.
        settings.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { activity.screen() is SettingsLanguageFragment }
        val list = (activity.screen() as SettingsLanguageFragment).viewBinding.languageList
        // Thirteen languages, and more than three rows attached, so rows 0 to 2 have holders.
        waitFor { list.adapter!!.itemCount == 13 && list.childCount > 3 }
        fun row(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView as ViewGroup

        assertEquals("English", (row(0).getChildAt(0) as TextView).text.toString())
        // English, in the first row, is checked; the next two rows are not.
        assertEquals(listOf(true, false, false), (0..2).map { (row(it).getChildAt(1) as CheckBox).isChecked })

        row(2).performClick()
        waitFor { (row(2).getChildAt(1) as CheckBox).isChecked }

        assertEquals("Deutsch", (row(2).getChildAt(0) as TextView).text.toString())
        // The chosen tag is stored both in AppCompat's per-app locales and by LanguageHelper.
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertEquals("de", LanguageHelper.getLanguage(app))
        // Robolectric applies no per-app locale to resources; the app's context of the chosen one reads German.
        val german = LocaleManager().wrapContext(app, LanguageHelper.getLanguage(app))!!
        assertEquals("Einstellungen", german.getString(R.string.settings_title))
        // Picking German clears the earlier English check, so one row stays checked.
        assertEquals(false, (row(0).getChildAt(1) as CheckBox).isChecked)

        (activity.screen() as SettingsLanguageFragment).viewBinding.backButton.performClick()
        // The back button returns the host to SettingsFragment.
        waitFor { activity.screen() is SettingsFragment }
        assertTrue(activity.screen() is SettingsFragment)
    }
}
