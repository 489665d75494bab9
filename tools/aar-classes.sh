#!/usr/bin/env bash
# usage: aar-classes.sh AARDIR OUTDIR
# No Maven unarchiver knows .aar: unzip each AAR that maven-dependency-plugin:copy-dependencies put in
# AARDIR, and pour its classes.jar and libs/*.jar into OUTDIR (this module's target/classes = its jar).
set -euo pipefail
mkdir -p "$2"
for aar in "$1"/*.aar; do
  [ -e "$aar" ] || continue
  d="${aar%.aar}"
  [ -d "$d" ] && [ "$d" -nt "$aar" ] && continue          # already done
  rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" 'classes.jar' 'libs/*' -d "$d" 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] && unzip -qo "$j" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' -d "$2" || [ $? -eq 1 ]  # 1: warnings only (an empty classes.jar)
  done
  touch "$d"
done
