package base

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.navigation.fragment.findNavController
import app.ui.effects.ConfigEditEvent
import navigation.NavCommand
import navigation.NavigateCommand
import navigation.NavigateUpCommand

/**
 * Takes each navigation step of a view model once, while the fragment's view lives; going up from
 * the first screen closes the activity.
 */
fun Fragment.observeCommands(commands: LiveData<ConfigEditEvent<NavCommand>>) {
    commands.observe(viewLifecycleOwner) { event ->
        when (val command = event?.getContentIfNotHandled()) {
            is NavigateCommand -> findNavController().navigate(command.direction)
            NavigateUpCommand -> if (!findNavController().navigateUp()) requireActivity().finish()
            null -> Unit
        }
    }
}
