#!/usr/bin/env bash
# Runs the stand-in for the app's server (the real one can't be had here).
#   run.sh start   compile if needed, start in the background, wait for the ports, write out/server.pid
#   run.sh stop    stop the background server started by "start"
#   run.sh run     compile if needed and run in the foreground
# Extra JVM options (e.g. -Dstub.port.main=9380) can be passed in STUB_JAVA_OPTS.
set -euo pipefail

DIR="$(cd "$(dirname "$0")" && pwd)"
OUT="$DIR/out"
PID="$OUT/server.pid"
LOG="$OUT/server.log"
SEED="${STUB_SEED:-$DIR/seed.json}"
PORTS=(${STUB_PORTS:-8380 8381 3000 3001})   # set STUB_PORTS too when overriding ports

compile() {
    mkdir -p "$OUT/classes"
    if [ ! -f "$OUT/classes/StubServer.class" ] || [ "$DIR/src/StubServer.java" -nt "$OUT/classes/StubServer.class" ]; then
        javac -encoding UTF-8 -d "$OUT/classes" "$DIR/src/StubServer.java"
    fi
}

running() {
    [ -f "$PID" ] && kill -0 "$(cat "$PID")" 2>/dev/null
}

port_open() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

case "${1:-}" in
    start)
        if running; then echo "already running (pid $(cat "$PID"))"; exit 0; fi
        compile
        nohup java -Dfile.encoding=UTF-8 ${STUB_JAVA_OPTS:-} -cp "$OUT/classes" StubServer "$SEED" >"$LOG" 2>&1 &
        echo $! >"$PID"
        for _ in $(seq 1 100); do
            ok=1
            for p in "${PORTS[@]}"; do port_open "$p" || ok=0; done
            if [ "$ok" = 1 ]; then echo "started (pid $(cat "$PID")), ports ${PORTS[*]}, log $LOG"; exit 0; fi
            if ! running; then echo "server exited, see $LOG"; cat "$LOG"; rm -f "$PID"; exit 1; fi
            sleep 0.1
        done
        echo "ports did not open in 10 s, see $LOG"; exit 1
        ;;
    stop)
        if ! running; then echo "not running"; rm -f "$PID"; exit 0; fi
        pid="$(cat "$PID")"
        kill "$pid"
        for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        if kill -0 "$pid" 2>/dev/null; then kill -9 "$pid"; fi
        rm -f "$PID"
        echo "stopped"
        ;;
    run)
        compile
        exec java -Dfile.encoding=UTF-8 ${STUB_JAVA_OPTS:-} -cp "$OUT/classes" StubServer "$SEED"
        ;;
    *)
        echo "usage: $0 start|stop|run"; exit 2
        ;;
esac
