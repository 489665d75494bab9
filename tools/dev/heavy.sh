#!/bin/bash
# Runs "$@" holding one of 3 machine-wide slots for heavy JVM jobs (compile/test): the machine has 23 GB.
while true; do
  for s in a b c; do
    exec 9>/tmp/heavy.lock.$s
    if flock -n 9; then "$@"; rc=$?; flock -u 9; exit $rc; fi
  done
  sleep 5
done
