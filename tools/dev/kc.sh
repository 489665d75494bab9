#!/bin/bash
# usage: kc.sh OUTDIR SRCDIRS...
out=$1; shift
java -Xmx9g -Xss8m -cp "$(cat "$(dirname "$0")/kotlinc-cp.txt")" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -jvm-target 17 -no-stdlib -no-reflect \
  -Xnullability-annotations=@android.annotation:warn \
  -Xplugin=/root/.m2/repository/org/jetbrains/kotlin/kotlin-compose-compiler-plugin-embeddable/2.2.21/kotlin-compose-compiler-plugin-embeddable-2.2.21.jar \
  -Xplugin=/root/.m2/repository/org/jetbrains/kotlin/kotlin-serialization-compiler-plugin-embeddable/2.2.21/kotlin-serialization-compiler-plugin-embeddable-2.2.21.jar \
  -Xplugin=/root/.m2/repository/org/jetbrains/kotlin/kotlin-parcelize-compiler/2.2.21/kotlin-parcelize-compiler-2.2.21.jar \
  -cp "$(cat "$(dirname "$0")/libcp.txt")" -d $out "$@"
