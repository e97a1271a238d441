#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied (classes.jar and libs/*.jar into the class
# folders, res/ and the manifest into target/aar/<name>/), then runs aapt over the app's and the
# libraries' resources: R.java for every package whose R the code names, and the packaged
# resources that Robolectric loads (target/app.ap_). Last, builds the native stand-ins of stubs/native
# for this machine into target/native (the tests' java.library.path).
set -euo pipefail
base=$1 target=$2
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
stamp="$target/aar/.done"
if [ ! -f "$stamp" ]; then
  for f in "$target"/aar-files/main/*.aar; do
    n=$(basename "$f" .aar); d="$target/aar/$n"
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    # The sliding-panel library (artifact "library") still names android.support classes.
    if [ "$n" = library ]; then
      python3 "$base/build/jetify.py" "$d/classes.jar" "$d/classes-androidx.jar" && mv "$d/classes-androidx.jar" "$d/classes.jar"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$target/classes" -x 'META-INF/*'
    done
  done
  for f in "$target"/aar-files/test/*.aar; do
    n=$(basename "$f" .aar)
    [ -f "$target/aar-files/main/$n.aar" ] && continue
    d="$target/aar-test/$n"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$target/test-classes" -x 'META-INF/*'
  done
  touch "$stamp"
fi
res=(-S "$base/src/main/res")
pkgs=(com.renneza.ishredder com.renneza.shredder)
for d in "$target"/aar/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -J "$target/generated-sources/r" -F "$target/app.ap_" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" "${res[@]}"
mkdir -p "$target/native"
for c in "$base"/stubs/native/*.c; do
  [ -f "$c" ] && gcc -shared -fPIC -o "$target/native/lib$(basename "$c" .c).so" "$c"
done
exit 0
