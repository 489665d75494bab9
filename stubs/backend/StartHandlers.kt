// Stand-in backend (see BackendServer.kt): the endpoints the app's start calls.
package backend

object StartHandlers {
    fun register(server: BackendServer) {
    }
}
