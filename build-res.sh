#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (main) and target/aar-test
# (test only): their classes.jar into target/classes or target/test-classes, their res for aapt.
# Then runs aapt: R.java into target/generated-sources/r, resources into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
T=target
mkdir -p $T/classes $T/test-classes $T/aar-unpacked $T/generated-sources/r
res_args=()
packages=(com.gardetro.material)
unpack() { # aar-file classes-dir
  local name; name=$(basename "$1" .aar)
  local dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      (cd "$2" && unzip -qo "$OLDPWD/$dir/classes.jar" -x 'META-INF/*') || true
    fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
}
for f in $T/aar/*.aar; do unpack "$f" $T/classes; done
for f in $T/aar-test/*.aar; do
  [ -f "$T/aar/$(basename "$f")" ] || { d=$T/aar-unpacked/$(basename "$f" .aar); [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$f" -d "$d"; [ -f "$d/classes.jar" ] && (cd $T/test-classes && unzip -qo "$OLDPWD/$d/classes.jar" -x 'META-INF/*') || true; }; }
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  -F $T/resources.ap_ --extra-packages "$extra"
