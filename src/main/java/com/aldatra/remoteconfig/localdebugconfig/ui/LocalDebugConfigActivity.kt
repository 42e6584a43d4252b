/*
 * Shows the config items in a RecyclerView bound to the view model and opens an edit dialog
 * whenever the view model emits an edit action. In onCreate the layout binding gets the view
 * model, the list adapter is attached, and the activity starts observing editEvents. Each action
 * is sent by its type to a string, number or JSON dialog, prefilled with the item's current value.
 * The dialog's OK button checks the text and, if it is accepted, sends the item name and new text
 * through onConfigChanged to viewModel.onConfigValueChanged. Cancel closes the dialog and stores
 * nothing.
 */
package com.aldatra.remoteconfig.localdebugconfig.ui

import app.adapter.FixedBindingAdapter
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.dralelia.game2048.BR
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DiffUtil
import by.kirich1409.viewbindingdelegate.viewBinding
import com.aldatra.remoteconfig.R
import app.databinding.ActivityLocalDebugConfigBinding as ActivityLocalConfigBinding
import com.aldatra.remoteconfig.localdebugconfig.ui.listeners.LocalDebugConfigChangeListener
import app.config.model.LocalConfigItem
import app.validation.InputValidator

class LocalDebugConfigActivity : AppCompatActivity(R.layout.activity_local_debug_config), LocalDebugConfigChangeListener {

    companion object {
        /**
         * Launches the screen with a plain Intent and no extras; nothing is returned to the
         * caller.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LocalDebugConfigActivity::class.java))
        }
    }

    /**
     * The viewModels() delegate scopes the view model to this activity, so it is created lazily on
     * first access.
     */
    private val viewModel: LocalDebugConfigActivityViewModel by viewModels()
    /**
     * The binding attaches to the view with id rootLayout, which the layout passed to the
     * constructor provides only after super.onCreate has run.
     */
    private val viewBinding: ActivityLocalConfigBinding by viewBinding(ActivityLocalConfigBinding::bind, R.id.rootLayout)

    private fun observeViewModel() {
        // The observer is tied to this activity's lifecycle. A null event, or a null result from
        // getContentIfNotHandled, is ignored; any other content goes to handleClickEvent.
        viewModel.editEvents.observe(this, Observer { event ->
            event?.getContentIfNotHandled()?.let(::handleClickEvent)
        })
    }

    private fun setupConfigList() {
        // Only attaches the adapter, built from the switch_item row layout, the diff callback
        // below, the view model and the binding ids BR.item and BR.handler. No list is submitted
        // here.
        val adapter = FixedBindingAdapter(
            R.layout.switch_item,
            ConfigDiffCallback(),
            viewModel,
            BR.item,
            BR.handler
        )
        viewBinding.recyclerView.adapter = adapter
    }

    private fun handleClickEvent(configClickEvent: LocalDebugConfigActivityViewModel.EditAction) {
        // Each handled action subtype opens its own dialog with the item that the action carries.
        when(configClickEvent) {
            is LocalDebugConfigActivityViewModel.EditAction.StringEdit -> showStringEditDialog(configClickEvent.item)
            is LocalDebugConfigActivityViewModel.EditAction.NumberEdit -> showNumberEditDialog(configClickEvent.item)
            is LocalDebugConfigActivityViewModel.EditAction.JsonEdit -> showJsonEditDialog(configClickEvent.item)
        }
    }

    /**
     * Multi-line text field. OK and Cancel get null listeners here and are wired after showing, so
     * an invalid entry leaves the dialog open. setCancelable(false) means back or an outside tap
     * won't close it.
     */
    private fun showJsonEditDialog(localConfigItem: LocalConfigItem) {
        val builder = AlertDialog.Builder(this)
            .setTitle("JSON config type")
        val editText = EditText(this)
        editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
        // Sizes the field to 15 text lines; for example, a line height of 50 px gives 750 px.
        editText.height = editText.lineHeight * 15
        editText.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        editText.setText(localConfigItem.value)
        builder.setView(editText)
        builder.setPositiveButton("OK", null)
        builder.setNegativeButton("Cancel", null)
        builder.setCancelable(false)

        val dialog = builder.create()
        // getButton returns null until the dialog is shown, so the button listeners are attached
        // in the show listener.
        dialog.setOnShowListener { bindJsonDialogButtons(dialog, editText, this, localConfigItem, it) }
        dialog.show()
    }

    private fun bindJsonDialogButtons(
        dialog: AlertDialog,
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        it: DialogInterface?
    ) {
        // Replacing the button's own click listener takes away AlertDialog's automatic dismiss.
        // The dialog now closes only when the confirm or cancel code calls dismiss.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            confirmJsonEdit(editText, activity, localConfigItem, dialog, view)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { view ->
            dismissJsonDialog(dialog, view)
        }
    }

    private fun confirmJsonEdit(
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        dialog: AlertDialog,
        view: View?
    ) {
        // Checks run in order: emptiness first, then JSON validation, and only then the commit.
        // For example, "{" is not empty but is rejected if isValidJson fails it; a toast appears
        // and the text stays for editing.
        val newValue = editText.text.toString()
        if (newValue.isNotEmpty()) {
            val isValidJson = InputValidator.isValidJson(newValue)
            if (isValidJson) {
                // The commit goes through the listener method before dismissing, so the view model
                // gets the value even though the dialog closes right after.
                activity.onConfigChanged(localConfigItem.name, newValue)
                dialog.dismiss()
            } else {
                Toast.makeText(activity, "Invalid JSON!", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(activity, "You should enter the value!", Toast.LENGTH_SHORT).show()
        } // message if user don't enter the value
    }

    /**
     * Discards whatever was typed; nothing reaches the view model.
     */
    private fun dismissJsonDialog(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
    } // cancel dialog dismiss

    private fun showNumberEditDialog(localConfigItem: LocalConfigItem) {
        val builder = AlertDialog.Builder(this)
            .setTitle("Number config type")
        val editText = EditText(this)
        // The number input type only affects the keyboard offered. The text is still checked by
        // InputValidator.isNumber before it is accepted.
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setText(localConfigItem.value)
        builder.setView(editText)

        builder.setPositiveButton("OK", null)
        builder.setNegativeButton("Cancel", null)
        builder.setCancelable(false)
        val dialog = builder.create()
        // Same deferred wiring as the JSON dialog, because the buttons exist only once the dialog
        // is shown.
        dialog.setOnShowListener { bindNumberDialogButtons(dialog, editText, this, localConfigItem, it) }
        dialog.show()
    }

    private fun bindNumberDialogButtons(
        dialog: AlertDialog,
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        it: DialogInterface?
    ) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            confirmNumberEdit(
                editText,
                activity,
                localConfigItem,
                dialog,
                view
            )
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { view ->
            dismissNumberDialog(
                dialog,
                view
            )
        }
    }

    private fun dismissNumberDialog(dialog: AlertDialog, view: View?) {
        dialog.dismiss()
    } // cancel dialog dismiss

    private fun confirmNumberEdit(
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        dialog: AlertDialog,
        view: View?
    ) {
        // An accepted value is passed on as the entered text and is not converted to a number.
        val newValue = editText.text.toString()
        if (newValue.isNotEmpty()) {
            val isNumber =
                InputValidator.isNumber(newValue)
            if (isNumber) {
                activity.onConfigChanged(localConfigItem.name, newValue)
                dialog.dismiss() // if is number value pass the check and dismiss dialog
            } else Toast.makeText(
                activity,
                "Entered right value!",
                Toast.LENGTH_SHORT
            ).show()  // create warning for user when entered invalid value
        } else Toast.makeText(
            activity,
            "You should enter the value!",
            Toast.LENGTH_SHORT
        ).show()  // message if user don't enter the value
    }

    private fun showStringEditDialog(localConfigItem: LocalConfigItem) {
        val builder = AlertDialog.Builder(this)
            .setTitle("String config type, Please, attend!!!!")

        val editText = EditText(this)
        // Single-line text with no format check; emptiness is the only rule applied on confirm.
        editText.inputType = InputType.TYPE_CLASS_TEXT
        editText.setText(localConfigItem.value)
        builder.setView(editText)

        builder.setPositiveButton("OK", null)
        builder.setNegativeButton("Cancel", null)
        builder.setCancelable(false)
        val dialog = builder.create()
        dialog.setOnShowListener { bindStringDialogButtons(dialog, editText, this, localConfigItem, it) }
        dialog.show()
    }

    private fun bindStringDialogButtons(
        dialog: AlertDialog,
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        it: DialogInterface?
    ) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
                confirmStringEdit(editText, activity, localConfigItem, dialog, v)
        }
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener { view ->
                dismissStringDialog(dialog, view)
        }
    }

    private fun confirmStringEdit(
        editText: EditText,
        activity: LocalDebugConfigActivity,
        localConfigItem: LocalConfigItem,
        dialog: AlertDialog,
        v: View?
    ) {
        val newValue = editText.text.toString()
        // Only an empty string is refused. A value of a single space is not empty, so it is
        // accepted and stored as is.
        if (newValue.isNotEmpty()) {
            activity.onConfigChanged(localConfigItem.name, newValue)
            dialog.dismiss()
        } else {
            Toast.makeText(
                activity,
                "You should enter the value!",
                Toast.LENGTH_SHORT
            ).show()
        }  // message if user don't enter the value
    }

    private fun dismissStringDialog(dialog: AlertDialog, view: View?) {
        // Cancel path: closes without calling onConfigChanged.
        dialog.dismiss()
    } // cancel dialog dismiss

    /**
     * All three confirm paths end here with the item's name and the new text, which are forwarded
     * to the view model unchanged.
     */
    override fun onConfigChanged(configName: String, configValue: String) {
        viewModel.onConfigValueChanged(configName, configValue)
    }


    /**
     * Rows are matched by name, so an item that keeps its name but whose equals result differs is
     * rebound in place instead of being removed and reinserted.
     */
    class ConfigDiffCallback : DiffUtil.ItemCallback<LocalConfigItem>() {

        override fun areItemsTheSame(oldItem: LocalConfigItem, newItem: LocalConfigItem): Boolean {
            return oldItem.name == newItem.name
        }

        override fun areContentsTheSame(oldItem: LocalConfigItem, newItem: LocalConfigItem): Boolean {
            // Compares with LocalConfigItem's equals; when this returns false for a row with the
            // same name, the adapter rebinds that row.
            return oldItem == newItem
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate inflates the layout given to the constructor, so the binding below can
        // only be used after this call.
        super.onCreate(savedInstanceState)
        with(viewBinding) {
            // Binds the layout's viewModel variable. Setting the lifecycle owner lets LiveData
            // used in binding expressions update the views.
            setVariable(BR.viewModel, viewModel)
            lifecycleOwner = this@LocalDebugConfigActivity
        }
        setupConfigList()
        // Observing starts only after the list is set up, so a pending edit action opens its
        // dialog over a ready screen.
        observeViewModel()
    }
}
