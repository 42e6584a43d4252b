package game

object DefaultGameKeys {

    /**
     * Key for a game without a mode (Magic 2048): the same "magic " prefix as
     * MagicGameStorage.prefixKey, e.g. "magic force_new_game_2048".
     */
    fun keyFor(partKey: String): String = "magic $partKey"
}
