package ai.brarivel.ifgf.stub

// skeleton: the rest endpoints
fun StubBackend.restRoutes() {
}
