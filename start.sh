#!/usr/bin/env bash
# The start: launches the builder (bash start.sh builder) or the app (bash start.sh app) under
# Robolectric, with the stand-in server of stubs/ running, then prints the screen's texts and writes
# screenshots to target/start. Further arguments are steps played on the screen, e.g.
#   bash start.sh builder type:login_email=demo@galvinor.example type:login_password=demo1234 click:login_button
set -euo pipefail
cd "$(dirname "$0")"
target=${1:-builder}
shift || true
mvn -B -q -Dstyle.color=never test -Dtest=Start -Dstart="$target" -Dsteps="$*" -Dsurefire.failIfNoSpecifiedTests=false 2>&1 \
  | awk '/^System.logW: A resource was acquired/ { closeGuard = 1; next }
         closeGuard && /^(java.lang.Throwable: Explicit termination|\tat |\t\.\.\. |$)/ { next }
         { closeGuard = 0 }
         !/^\[Robolectric\] WARN|^WARNING: |Invalid ID 0x/'

