/*
 * Empty native library "yrf": the Application loads it at start (System.loadLibrary("yrf")) for the
 * app protector, which the project does not have. Build it for the machine in use, e.g.
 *   gcc -shared -fPIC -o <dir on java.library.path>/libyrf.so stubs/native/yrf.c
 */
int yrf_loaded(void) {
    return 1;
}
