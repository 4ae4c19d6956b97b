#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar (and target/test-aar),
# expands their classes into target/classes (target/test-classes), and runs aapt once over the
# app's res and every AAR's res to make R and target/android/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
GEN=$T/generated-sources/r
mkdir -p $T/classes $T/test-classes $T/android $GEN $T/aar $T/test-aar
expand() { # aar-dir classes-dir
    local d=$1 out=$2
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$OLDPWD/$j")
    done
    rm -rf "$out/META-INF"
}
RES=(); PKGS=()
for f in $T/aar/*.aar $T/test-aar/*.aar; do
    [ -f "$f" ] || continue
    d=$T/aar-x/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then
        mkdir -p "$d" && (cd "$d" && jar xf "$OLDPWD/$f")
        case "$f" in $T/test-aar/*) expand "$d" $T/test-classes ;; *) expand "$d" $T/classes ;; esac
    fi
    case "$f" in $T/test-aar/*) continue ;; esac
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    ${EXTRA:+--extra-packages "$EXTRA"} \
    -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $GEN -F $T/android/resources.ap_
