/*
 * Turns navigation commands into calls on the fragment's NavController. A NavigateCommand is
 * carried out only when the current destination defines the command's action. Its target, merged
 * arguments and options are resolved against the top back-stack entry, and the controller then
 * either pops back or navigates. A NavigateUpCommand pops the current destination, and if nothing
 * could be popped it finishes the hosting activity.
 */
package de.dralelia.game2048.ui.settings.base

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavDestination
import androidx.navigation.fragment.findNavController
import navigation.NavCommand
import navigation.NavigateCommand
import navigation.NavigateUpCommand

internal class NavigationObserver(
    private val fragment: Fragment
) : (NavCommand) -> Unit {

    override fun invoke(navCommand: NavCommand) {
        if (navCommand is NavigateCommand) {
            val navController = fragment.findNavController()
            val direction = navCommand.direction
            val destinationId = direction.actionId
            // With no current destination the command is dropped silently.
            val currentDestination = navController.currentDestination ?: return

            // Only navigate when the action is reachable from the current destination
            if (currentDestination.getAction(destinationId) != null) {
                // Looks up the action on the top back-stack entry, or on the graph root when the
                // stack is empty.
                val currentNode =
                    if (navController.currentBackStack.value.isEmpty()) {
                        navController.graph
                    } else {
                        navController.currentBackStack.value.last().destination
                    } ?: throw IllegalStateException("no current navigation node")
                val action = currentNode.getAction(destinationId)
                val finalNavOptions = action?.navOptions
                // The action's target takes precedence; without an action the raw id is used as
                // the destination.
                var destId: Int = action?.destinationId ?: destinationId
                // Action defaults are copied into a fresh Bundle and the direction's arguments are
                // laid over them, so on a shared key the direction's value wins.
                var args: Bundle? = action?.defaultArguments?.let { Bundle().apply { putAll(it) } }
                direction.arguments?.let {
                    if (args == null) {
                        args = Bundle()
                    }
                    args!!.putAll(direction.arguments)
                }
                // Id 0 together with a popUpTo target means pop only: the stack is popped to that
                // entry, and also past it when inclusive, without navigating.
                if (destId == 0 &&
                    finalNavOptions != null && finalNavOptions.popUpToId != -1
                ) {
                    navController.popBackStack(finalNavOptions.popUpToId, finalNavOptions.isPopUpToInclusive())
                } else {
                    // Any other use of id 0 fails with IllegalArgumentException.
                    require(destId != 0) {
                        "Destination id == 0 can only be used in conjunction with a valid " +
                                "navOptions.popUpTo"
                    }
                    val node = navController.findDestination(destId)
                    // The message block throws its own IllegalArgumentException, so the caller
                    // gets a message that names the action when there is one.
                    requireNotNull(node) {
                        val dest = NavDestination.getDisplayName(navController.context, destId)
                        if (action != null) {
                            val res = NavDestination.getDisplayName(
                                navController.context,
                                destinationId
                            )
                            throw IllegalArgumentException(
                                "Navigation destination $dest referenced from " +
                                        "action $res cannot be found from the current " +
                                        "destination $currentNode"
                            )
                        } else {
                            throw IllegalArgumentException(
                                "Navigation action/destination $dest cannot be found from the current destination $currentNode"
                            )
                        }
                    }
                    // Navigates to the resolved node's own id, with the merged arguments and the
                    // action's options.
                    destId = node.id
                    navController.navigate(destId, args, finalNavOptions)
                }

            }
        } else if (navCommand is NavigateUpCommand) {
            val navController = fragment.findNavController()
            // popBackStack reports whether anything was popped, and an empty stack counts as
            // nothing popped.
            val hasVisitedChild = if (!navController.currentBackStack.value.isEmpty()) {
                val currentDestination = navController.currentDestination!!
                navController.popBackStack(currentDestination.id, true)
            } else {
                false
            }
            // Nothing left to pop: close the screen
            if (!hasVisitedChild) {
                fragment.requireActivity().finish()
            }
        }
    }
}
