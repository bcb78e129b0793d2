#!/usr/bin/env bash
# Builds target/native/libpocketsphinx_jni.so (both SWIG modules, sphinxbase and pocketsphinx, in one
# library) from Debian's SWIG files for the machine it runs on, then checks that every native declared
# in edu/cmu/pocketsphinx/*JNI.java is exported. Needs: swig swig-sphinxbase swig-pocketsphinx
# libpocketsphinx-dev libsphinxbase-dev gcc libc6-dev pkg-config (apt-get).
set -euo pipefail
cd "$(dirname "$0")/.."
T=${TARGET:-target}
GEN=$T/jni-gen
OUT=$T/native/libpocketsphinx_jni.so
JNI_SRC=(src/main/java/edu/cmu/pocketsphinx/PocketSphinxJNI.java src/main/java/edu/cmu/pocketsphinx/SphinxBaseJNI.java)
SB_I=/usr/share/sphinxbase/swig/sphinxbase.i
PS_I=/usr/share/pocketsphinx/swig/pocketsphinx.i
: "${JAVA_HOME:=$(dirname "$(dirname "$(readlink -f "$(command -v javac || command -v java)")")")}"

need() { echo "build-jni: $1 is missing; install it with: apt-get install -y $2" >&2; exit 1; }
command -v swig >/dev/null || need swig swig
command -v gcc >/dev/null || need gcc "gcc libc6-dev"
command -v pkg-config >/dev/null || need pkg-config pkg-config
[ -f $SB_I ] || need $SB_I swig-sphinxbase
[ -f $PS_I ] || need $PS_I swig-pocketsphinx
pkg-config --exists pocketsphinx sphinxbase || need "pocketsphinx.pc/sphinxbase.pc" "libpocketsphinx-dev libsphinxbase-dev"
[ -f "$JAVA_HOME/include/jni.h" ] || need "$JAVA_HOME/include/jni.h" openjdk-17-jdk-headless

# Up to date when the library is newer than its inputs.
headers=$(pkg-config --cflags-only-I pocketsphinx sphinxbase | tr ' ' '\n' | sed -n 's/^-I//p' | grep sphinx || true)
if [ -f $OUT ] && [ -z "$(find /usr/share/sphinxbase/swig /usr/share/pocketsphinx/swig $headers \
      "$0" "${JNI_SRC[@]}" -newer $OUT 2>/dev/null | head -1)" ]; then
  exit 0
fi

mkdir -p $GEN/java $T/native
swig -java -package edu.cmu.pocketsphinx -I/usr/share/sphinxbase/swig -outdir $GEN/java \
     -o $GEN/sphinxbase_wrap.c $SB_I
swig -java -package edu.cmu.pocketsphinx -I/usr/share/sphinxbase/swig -I/usr/share/pocketsphinx/swig \
     -outdir $GEN/java -o $GEN/pocketsphinx_wrap.c $PS_I
gcc -shared -fPIC -O2 -I"$JAVA_HOME/include" -I"$JAVA_HOME/include/linux" $(pkg-config --cflags pocketsphinx sphinxbase) \
    $GEN/sphinxbase_wrap.c $GEN/pocketsphinx_wrap.c -o $OUT.tmp $(pkg-config --libs pocketsphinx sphinxbase)

# Every declared native must be exported: JNI names are Java_<package>_<Class>_<method, _ as _1>.
exports=$(nm -D --defined-only $OUT.tmp)
missing=0
for src in "${JNI_SRC[@]}"; do
  cls=$(basename "$src" .java)
  for m in $(sed -n 's/.*static native [^(]* \([A-Za-z0-9_]*\)(.*/\1/p' "$src"); do
    sym="Java_edu_cmu_pocketsphinx_${cls}_${m//_/_1}"
    if ! grep -qw "$sym" <<<"$exports"; then echo "build-jni: $cls.$m has no symbol $sym" >&2; missing=1; fi
  done
done
[ $missing = 0 ] || { rm -f $OUT.tmp; exit 1; }
mv $OUT.tmp $OUT
