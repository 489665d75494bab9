// Stand-in backend (see BackendServer.kt): the list of every part's endpoint registrations.
package backend

object Handlers {
    fun registerAll(server: BackendServer) {
        StartHandlers.register(server)
        AuthHandlers.register(server)
        NutritionHandlers.register(server)
        ShellHandlers.register(server)
        ProgramHandlers.register(server)
        WorkoutHandlers.register(server)
        ForumHandlers.register(server)
        SubsHandlers.register(server)
        VideoHandlers.register(server)
    }
}
