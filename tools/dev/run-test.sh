#!/bin/bash
# usage: run-test.sh TREE TestClass[#method]  -- compiles the tests and runs one class in TREE (main classes as last built)
# report: /tmp/rep-<TREE basename>-<class>.txt ; log: TREE/run-test.log
cd $1 && name=$(basename $1)-${2%%#*}
python3 tools/sources.py $1 /tmp/junk-src-$name app/target/test-src >/dev/null && rm -rf /tmp/junk-src-$name app/target/test-classes app/target/surefire-reports
/work/devtools/heavy.sh timeout ${T:-600} mvn -B -o -q -pl app org.jetbrains.kotlin:kotlin-maven-plugin:2.2.21:test-compile@test-compile resources:testResources surefire:test -Dtest=$2 > $1/run-test.log 2>&1; echo rc=$? >> $1/run-test.log
cp app/target/surefire-reports/*${2%%#*}.txt /tmp/rep-$name.txt 2>/dev/null
grep -E "^e: |ERROR\] .*\.kt" $1/run-test.log | head; tail -1 $1/run-test.log; grep -E "Tests run|<<<" /tmp/rep-$name.txt 2>/dev/null | head -30
