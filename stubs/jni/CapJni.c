/*
 * Stand-in for the absent CapJni native library (an operating-system piece, not rebuilt), written
 * from this project's callers: jni.LaunchInterface's native methods need a native library, so
 * this small one takes its place. Only console() is called (the "Command Prompt" action of a
 * monitored folder's button, with the folder): it opens a terminal window in that folder, apart
 * from the calling program ($TERMINAL, else x-terminal-emulator, else xterm), and returns false
 * only when no process could be started for it. stubs/bin/build-capjni builds it into
 * stubs/bin/libCapJni.so; the program finds it with -Djava.library.path=stubs/bin.
 */
#include <jni.h>
#include <fcntl.h>
#include <stdlib.h>
#include <sys/wait.h>
#include <unistd.h>

JNIEXPORT jboolean JNICALL Java_jni_LaunchInterface_console(JNIEnv *env, jclass cls, jstring folder)
{
    const char *dir = folder == NULL ? NULL : (*env)->GetStringUTFChars(env, folder, NULL);
    int status = 1;
    pid_t child = fork();
    if (child == 0) {
        /* The terminal runs in a grandchild with a session of its own: nothing waits for it. */
        if (fork() != 0)
            _exit(0);
        setsid();
        if (dir == NULL || chdir(dir) != 0)
            _exit(126);
        int null = open("/dev/null", O_RDWR);
        dup2(null, 0);
        dup2(null, 1);
        dup2(null, 2);
        const char *terminal = getenv("TERMINAL");
        if (terminal != NULL && *terminal != '\0')
            execlp(terminal, terminal, (char *) NULL);
        execlp("x-terminal-emulator", "x-terminal-emulator", (char *) NULL);
        execlp("xterm", "xterm", (char *) NULL);
        _exit(127);
    }
    if (child > 0)
        waitpid(child, &status, 0);
    if (dir != NULL)
        (*env)->ReleaseStringUTFChars(env, folder, dir);
    return child > 0 && WIFEXITED(status) && WEXITSTATUS(status) == 0 ? JNI_TRUE : JNI_FALSE;
}
