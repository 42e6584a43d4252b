/*
 * Shows the list of app languages and switches the app's locale when the view model asks for it.
 * Once its view exists, the fragment builds the list adapter and starts observing commands. It
 * reloads the language items on every resume so that the checked row matches the active locale.
 * Taps reach the view model through the adapter, and the view model answers with an ApplyLanguage
 * command, which this fragment turns into a saved preference plus a locale change.
 */
package de.dralelia.game2048.ui.settings.language

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DiffUtil
import base.BaseFragment
import base.observeCommands
import by.kirich1409.viewbindingdelegate.viewBinding
import de.dralelia.game2048.BR
import de.dralelia.game2048.R
import de.dralelia.game2048.ui.settings.language.SettingsLanguageViewModel.Command.ApplyLanguage
import items.LanguageItem
import language.LanguageHelper
import app.adapter.FixedBindingAdapter
import app.layout.SettingsLanguageBinding
import app.locale.LocaleContextWrapper
import java.util.Locale

class SettingsLanguageFragment : BaseFragment<SettingsLanguageBinding, SettingsLanguageViewModel>(R.layout.fragment_settings_language) {

    override val viewBinding by viewBinding(SettingsLanguageBinding::fromView)
    override val viewModel: SettingsLanguageViewModel by viewModels()

    /**
     * Runs on every return to the screen, including after the activity is recreated, so the
     * checked row is recomputed from the current locale or the saved preference.
     */
    override fun onResume() {
        super.onResume()
        viewModel.loadLanguageData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCommands()
        setupAdapter()
    }

    private fun observeCommands() {
        // Observed with the view lifecycle so the observer ends with the view; an event whose
        // getContentIfNotHandled result is null is skipped.
        viewModel.commands.observe(viewLifecycleOwner) { event ->
            event?.getContentIfNotHandled()?.let { command ->
                when (command) {
                    is ApplyLanguage -> applyLanguage(command)
                }
            }
        }
        // The view model's generic view events go through the base observeCommands helper.
        observeCommands(viewModel.viewEvents())
    }

    private fun setupAdapter() {
        // The view model is handed to the adapter, and the item and handler binding variables are
        // set for each row; rows are diffed with ItemDiffCallback.
        viewBinding.languageList.adapter =
            FixedBindingAdapter(R.layout.settings_language_item, ItemDiffCallback(), viewModel, BR.item, BR.handler)
    }

    /**
     * The preference is saved first, so later reads through LanguageHelper, such as the view
     * model's load path below API 33, see the new id.
     */
    private fun applyLanguage(command: ApplyLanguage) {
        // Save preference
        LanguageHelper.saveLanguage(requireContext(), command.languageId)

        // Set new locale for the app
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the per-app locale is set from the API 33 tag list, and no manual
            // recreate is done on this path.
            AppCompatDelegate.setApplicationLocales(
                LocaleListCompat.forLanguageTags(
                    command.languageIdApi33
                )
            )
        } else {
            // Below API 33 the activity is recreated right after the preference is saved.
            LocaleContextWrapper.wrapWithLocale(requireContext(), Locale(command.languageId))

            // Change language immediately
            requireActivity().recreate()
        }
    }

    /**
     * Rows keep their identity per language, so a change of selection updates existing rows in
     * place; a row is rebound when LanguageItem equality reports a difference.
     */
    class ItemDiffCallback : DiffUtil.ItemCallback<LanguageItem>() {

        override fun areItemsTheSame(
            oldItem: LanguageItem,
            newItem: LanguageItem
        ): Boolean {
            return oldItem.language == newItem.language
        }

        override fun areContentsTheSame(
            oldItem: LanguageItem,
            newItem: LanguageItem
        ): Boolean {
            return oldItem == newItem
        }

    }

}
