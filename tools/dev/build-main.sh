#!/bin/bash
# usage: build-main.sh TREE   -- recompiles the app's main code (sources.py, aapt, kapt, kotlinc, javac) in TREE; log in TREE/build-main.log
cd $1 && /work/devtools/heavy.sh mvn -B -o -q -pl app compile > $1/build-main.log 2>&1; rc=$?
grep -E "^\[ERROR\]|^e: " $1/build-main.log | head -30; echo "build-main rc=$rc"; exit $rc
