package navigation

import androidx.navigation.NavDirections

/**
 * A navigation step a view model asks its screen to take.
 */
sealed class NavCommand

class NavigateCommand(val direction: NavDirections) : NavCommand()

object NavigateUpCommand : NavCommand()
