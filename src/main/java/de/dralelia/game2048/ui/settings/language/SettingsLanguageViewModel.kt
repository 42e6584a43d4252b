/*
 * Holds the language list state and decides when a language change must be applied.
 * loadLanguageData fills languageItems with one item per AppLanguage entry. It marks the entry
 * matching the first app locale on API 33 and up, or the saved preference below it. A click
 * rebuilds that list around the clicked language, tracks the change and posts an ApplyLanguage
 * command for the fragment to carry out.
 */
package de.dralelia.game2048.ui.settings.language

import app.analytics.ActionEvent
import de.dralelia.game2048.helpers.analytics.monitoring.Screen
import android.app.Application
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import de.dralelia.game2048.ui.settings.language.models.AppLanguage
import app.ui.effects.ConfigEditEvent
import items.LanguageItem
import kotlinx.coroutines.launch
import language.LanguageHelper
import presenter.LanguagePresenter

class SettingsLanguageViewModel(application: Application) :
    BaseViewModel(application), LanguagePresenter {

    /**
     * Each command is wrapped in a ConfigEditEvent before it is set.
     */
    val commands = MutableLiveData<ConfigEditEvent<Command>>()
    /**
     * Starts empty until loadLanguageData runs, so a click before then finds no selected item and
     * always goes through.
     */
    val languageItems = MutableLiveData<List<LanguageItem>>(emptyList())

    override fun getScreen() = Screen.SETTINGS_LANGUAGE

    fun loadLanguageData() {
        viewModelScope.launch {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Only the language part of the first app locale is compared, so region is
                // ignored. With no app locale set, the device's language is the current one.
                val currentLanguage = AppCompatDelegate.getApplicationLocales()[0]?.language
                    ?: AppLanguage.getCurrentLanguage().languageId
                languageItems.value = AppLanguage.entries.map {
                    LanguageItem(it, it.name, it.languageId == currentLanguage)
                }
            } else {
                val savedLanguage = LanguageHelper.getLanguage(
                    getApplication<Application>()
                )
                // If the saved id matches no entry's languageId, every item is built unselected.
                languageItems.value = AppLanguage.entries.map {
                    LanguageItem(it, it.name, it.languageId == savedLanguage)
                }
            }
        }
    }

    private fun currentItems(): List<LanguageItem> = languageItems.value.orEmpty()

    /**
     * Selection comes from ids alone: exactly the entries whose languageId equals selectedId are
     * marked.
     */
    private fun populateItems(selectedId: String) {
        languageItems.value = AppLanguage.entries.map {
            LanguageItem(it, it.name, it.languageId == selectedId)
        }
    }

    override fun onLanguageItemClick(item: LanguageItem) {
        val currentSelected = currentItems().firstOrNull { it.isSelected }?.language
        // Tapping the language that is already selected does nothing, with no list rebuild, no
        // analytics and no command; with language A selected, tapping A returns here, while
        // tapping B goes on.
        if (currentSelected != null && currentSelected == item.language) return
        // The list is updated before the command is sent, so the checked row moves at once instead
        // of waiting for the next load.
        populateItems(item.language.languageId)
        trackEvent(ActionEvent.LanguageChangedAction)

        viewModelScope.launch {
            commands.value =
                ConfigEditEvent(Command.ApplyLanguage(item.language.languageId, item.language.languageIdApi33))
        }
    }

    override fun releaseResources() {
        release()
    }

    sealed class Command {
        /**
         * Carries both ids: languageId for the saved preference and the path below API 33, and
         * languageIdApi33 as the tag list for API 33 and up.
         */
        class ApplyLanguage(val languageId: String, val languageIdApi33: String) : Command()
    }

}
