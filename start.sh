#!/usr/bin/env bash
# Starts the app as a new user would: the server replacement, then the app under Robolectric from
# the manifest's launcher. Screenshots go to target/screens; visible texts are printed.
set -euo pipefail
cd "$(dirname "$0")"
bash stubs/server/run.sh start
trap 'bash stubs/server/run.sh stop' EXIT
mvn -B -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
