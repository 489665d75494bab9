#!/usr/bin/env bash
# Runs in app/ at generate-sources (exec-maven-plugin), after maven-dependency-plugin:copy-dependencies
# put every (transitive) runtime AAR in target/aar/.  aapt v1 (Debian's, Android 10) links src/main/res
# over every AAR's res/ and writes:
#   target/resources.ap_                        the resource APK that Robolectric loads
#   target/generated-sources/r-app/**/R.java    the app's R (a source root: kotlinc reads it)
#   target/R.txt                                every id of the APK
# then lib_r.py writes target/generated-sources/r/**/R.java for every library package (the names in
# its AAR's R.txt, the values from target/R.txt, so they agree with the APK), compiled by javac alone
set -euo pipefail
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T"/generated-sources/r "$T"/generated-sources/r-app "$T/aar-res" "$T/aar-ids"
mkdir -p "$T"/generated-sources/r "$T"/generated-sources/r-app "$T/aar-res"
S=(); P=()
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar); d="$T/aar-res/$n"
  mkdir -p "$d"; unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] || { rm -rf "$d"; continue; }
  # aapt v1 knows the framework up to API 29: drop the -v30+ qualifier folders
  find "$d/res" -maxdepth 1 -type d -regex '.*-v3[0-9]\(-.*\)?$' -exec rm -rf {} +
  S+=(-S "$d/res")
  unzip -qo "$aar" R.txt -d "$d" 2>/dev/null || true
  P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)=$d/R.txt")
done
# rewrite aapt2-only constructs, drop android: attrs newer than API 29, declare all @+id's up front
export FRAMEWORK_ATTRS="$(aapt dump resources $FW | grep -oE 'spec resource 0x[0-9a-f]+ android:attr/\w+' | sed 's|.*/||')"
python3 "$(dirname "$0")/aapt1_compat.py" "$T/aar-ids" "$T"/aar-res/*/res
# aapt v1 has no navigation resource type: stage a copy of src/main/res with the graphs under xml/
# (NavHostFragment and NavInflater read them by id alike)
rm -rf "$T/res"; cp -r ../src/main/res "$T/res"
if [ -d "$T/res/navigation" ]; then
  mkdir -p "$T/res/xml"; mv "$T/res/navigation"/*.xml "$T/res/xml/"; rmdir "$T/res/navigation"
  grep -rl '@navigation/' "$T/res" | xargs -r sed -i 's|@navigation/|@xml/|g'
fi
set -x
aapt package -f -m --auto-add-overlay \
  -M ../src/main/AndroidManifest.xml -S "$T/res" "${S[@]}" -S "$T/aar-ids" \
  -I "$FW" --extra-packages com.dranelia.method.androidHelper:com.valterel.nutrition_planner:com.dranelia.method.common.compose:com.dranelia.method.video_trimmer_compressor \
  -J "$T/generated-sources/r-app" -F "$T/resources.ap_" --output-text-symbols "$T"
set +x
# library R classes: the names in each AAR's R.txt, the values of this aapt run (target/R.txt)
python3 "$(dirname "$0")/lib_r.py" "$T/R.txt" "$T/generated-sources/r" "${P[@]}"
# every R field a library class reads must exist (else NoSuchFieldError at run time)
python3 "$(dirname "$0")/check_r_fields.py" "$T/generated-sources/r" -- "$T"/aar/*.aar
