package ai.brarivel.ifgf.stub

// skeleton: the media endpoints
fun StubBackend.mediaRoutes() {
}
