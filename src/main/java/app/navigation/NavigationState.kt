/*
 * NavigationState is one class whose role depends on `kind`, which the chosen constructor sets: a
 * graph node store for route, id and deep-link lookups (3), an encoder that builds an argument map
 * (4), a section parser that registers payload readers on a shared F_2 (2), a linked GL shader
 * program with name-indexed attributes and uniforms (1), a link property (5), or a plain holder
 * (0). The fields source, target, nodes, values and handle hold different types in each role. Each
 * method casts them to the types its own constructor stored, so calling a method meant for another
 * kind fails with ClassCastException.
 */
package app.navigation

import D.m_2

import J0.D_2
import J0.o_2
import J0.u_2
import J0.v_2
import J0.w_2

import K0.r_2

import R1.C_2
import R1.F_2
import R1.G_2
import R1.H_2
import R1.I_2

import T4.l_2

import V1.A_2
import V1.B_2
import V1.N_2
import V1.x_2

import Y5.p_2

import android.opengl.GLES20
import android.util.SparseArray
import android.util.SparseBooleanArray
import android.util.SparseIntArray

import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.HashMap
import java.util.LinkedHashMap

import l1.q_2
import l1.z_2

class NavigationState : C_2 {

  /**
   * Set once by the constructor. Of the code shown, only toString reads it.
   */
  val kind: Int

  var source: Any? = null

  var target: Any? = null

  var nodes: Any? = null

  var values: Any? = null

  /**
   * This is the program id for kind 1, the current element index for kind 4 (-1 until
   * encodeElement), and the entry removed from reader.h when a kind 2 section completes.
   */
  var handle: Int = 0

  fun module(): m3.e_2 = values as m3.e_2

  /**
   * Running the serializer against this encoder fills target through putArgument; toMap returns a
   * copy. target is never cleared, so a second call on the same instance keeps the keys from the
   * first call.
   */
  fun encodeToArgMap(value: Any): Map<*, *> =
    encodeSerializableValue(source as k6.a_2, value).let { target as LinkedHashMap<*, *> }.toMap()

  /**
   * The direct children are checked first, in iteration order; a child matches on route equality
   * through p_2.q0 or on a non-null matchRoute. Only when none match and searchParents is true
   * does the search go to the parent's state, again with searchParents true, so it keeps climbing
   * until a match or the root.
   */
  fun findNodeByRoute(route: String, searchParents: Boolean): A_2? =
    D.o_2(nodes as m_2, 0)
      .asSequence()
      .map { it as A_2 }
      .firstOrNull {
        p_2.q0(it.getRoute(), route, false) || it.matchRoute(route) != null
      } ?: run {
        if (searchParents) {
          val graph = source as B_2
          if (graph.getParent() != null) {
            val parent = graph.getParent()!!
            if (!Y5.i.K0(route)) parent.v.findNodeByRoute(route, true) else null
          } else {
            null
          }
        } else {
          null
        }
      }

  /**
   * The lookup runs in this order: the direct child with this id, then child graphs, then the
   * parent. Each recursive call passes this graph as excluded, so a child never climbs back into
   * its caller and a parent never descends into the graph it came from. For example, with an id
   * found only in a sibling graph, the parent's search visits every child graph except the caller.
   */
  fun findNodeById(id: Int, excluded: A_2?, match: A_2?, searchChildren: Boolean): A_2? {
    val children = this.nodes as m_2
    var found = children.c(id) as A_2?

    if (match != null) {
      // When match is given, the direct hit counts only if it is that very node under the same
      // parent; otherwise the search goes on below and above.
      if (found == match && found?.getParent() == match.getParent()) return found else found = null
    } else if (found != null) {
      return found
    }

    val graph = this.source as B_2

    if (searchChildren) {
      found = D.o_2(children, 0)
        .asSequence()
        .filterIsInstance<B_2>()
        .filter { it != excluded }
        .mapNotNull { it.v.findNodeById(id, graph, match, true) }
        .firstOrNull()
    }

    // If the parent is excluded, the caller is that parent, so returning here avoids bouncing back
    // up.
    return if (found == null && graph.getParent() != null && graph.getParent() != excluded) {
      graph.getParent()!!.v.findNodeById(id, graph, match, searchChildren)
    } else {
        found
    }
  }

  /**
   * Each child other than lastVisited is asked for a deep-link match. The parent is consulted only
   * when searchParent is true and the parent is not lastVisited; this graph is passed to it so
   * that it can skip it. The result is picked from currentMatch, the best child match and the
   * parent match by the same selection calls.
   */
  fun findDeepLinkMatch(
    currentMatch: V1.z_2?,
    navDeepLinkRequest: x_2,
    searchParent: Boolean,
    lastVisited: A_2,
  ): V1.z_2? {
    val matches = (this.source as B_2).mapNotNull {
      val match = if (it != lastVisited) it.matchDeepLink(navDeepLinkRequest) else null
      match
    }

    val bestMatch = E5.l_2.L0(matches) as V1.z_2?

    val parentMatch =
      (this.source as B_2).getParent()?.takeIf { searchParent && it != lastVisited }
        ?.g(navDeepLinkRequest, this.source as B_2)

    return E5.l_2.L0(E5.k_2.B0(arrayOf(currentMatch, bestMatch, parentMatch))) as V1.z_2?
  }

  /**
   * Parses one section into reader's tables. It exits early unless the first value read is 2, and
   * again unless bit 7 of the next value is set. A new output is added to reader.c only when mode
   * is neither 1 nor 2 and reader.n is not 1.
   */
  override fun c(data: w_2) {
    if (data.w() != 2) {
      return
    }
    val reader: F_2
    reader = target as F_2
    var mode = reader.a
    val outputs = reader.c
    val output: J0.B_2
    if (mode != 1 && mode != 2 && reader.n != 1) {
      output = J0.B_2((outputs[0] as J0.B_2).d())
      outputs.add(output)
    } else {
      output = outputs[0] as J0.B_2
    }
    if (data.w() and 128 == 0) {
      return
    }
    data.J(1)
    val sectionId = data.C()
    data.J(3)
    val bits = source as v_2
    data.g(0, 2, bits.d)
    bits.r(0)
    bits.u(3)
    reader.t = bits.i(13)
    data.g(0, 2, bits.d)
    bits.r(0)
    bits.u(4)
    val skipLength = bits.i(12)
    data.J(skipLength)

    val factory = reader.f
    mode = reader.a
    // In mode 2 one shared payload reader of type 21 is created once and kept in reader.r; the
    // registration loop below skips initialising it again.
    if (mode == 2 && reader.r == null) {
      val payloadReader = factory.a(21, u_2(21, null, 0, null, D_2.f))
      reader.r = payloadReader
      payloadReader?.b(output, reader.m, H_2(sectionId, 21, 8192))
    }
    val readers = this.nodes as SparseArray<I_2?>
    readers.clear()
    val keys = this.values as SparseIntArray
    keys.clear()
    var remaining = data.a()
    val seen: SparseBooleanArray = reader.i
    // Each entry takes infoLength + 5 from remaining; an entry with infoLength 6 takes away 11.
    while (remaining > 0) {
      data.g(0, 5, bits.d)
      bits.r(0)
      var entryKind = bits.i(8)
      bits.u(3)
      val entryId = bits.i(13)
      bits.u(4)
      var infoLength = bits.i(12)
      val start = data.b
      val end = start + infoLength
      // It stays -1 when no tag below is recognised; a later recognised tag overrides an earlier
      // one.
      var resolvedType = -1
      var language: String? = null
      var entries: ArrayList<G_2>? = null
      var languageType = 0
      // Reads tagged descriptors until the entry's info block ends
      while (data.b < end) {
        val tag = data.w()
        val length = data.w()
        val next = data.b + length
        // A descriptor whose declared length would overrun the entry's block stops the tag scan
        // for that entry.
        if (next > end) {
          break
        }
        if (tag == 5) {
          val formatId = data.y()
          // These four fixed identifiers map to fixed resolvedType codes; any other identifier
          // leaves resolvedType unchanged.
          if (formatId == 1094921523L) {
            resolvedType = 129
          } else if (formatId == 1161904947L) {
            resolvedType = 135
          } else if (formatId == 1094921524L) {
            resolvedType = 172
          } else if (formatId == 1212503619L) {
            resolvedType = 36
          }
        } else if (tag == 106) {
          resolvedType = 129
        } else if (tag == 122) {
          resolvedType = 135
        } else if (tag == 127) {
          val extension = data.w()
          if (extension == 21) {
            resolvedType = 172
          } else if (extension == 14) {
            resolvedType = 136
          } else if (extension == 33) {
            resolvedType = 139
          }
        } else if (tag == 123) {
          resolvedType = 138
        } else if (tag == 10) {
          language = data.u(3, StandardCharsets.UTF_8).trim()
          languageType = data.w()
        } else if (tag == 89) {
          entries = ArrayList<G_2>()
          while (data.b < next) {
            val entryLanguage = data.u(3, StandardCharsets.UTF_8).trim()
            data.w()
            val entryBytes = ByteArray(4)
            data.g(0, 4, entryBytes)
            entries.add(G_2(entryLanguage, entryBytes))
          }
          resolvedType = 89
        } else if (tag == 111) {
          resolvedType = 257
        }
        data.J(next - data.b)
      }
      // The block end is passed explicitly so that the next entry starts at end even when the tag
      // scan stopped early.
      data.I(end)
      val format = u_2(resolvedType, language, languageType, entries, Arrays.copyOfRange(data.a, start, end))
      // Entry kinds 5 and 6 are replaced by the type resolved from the tags.
      if (entryKind == 6 || entryKind == 5) {
        entryKind = resolvedType
      }
      infoLength += 5
      remaining -= infoLength
      // Mode 2 deduplicates by entry kind; the other modes deduplicate by entry id.
      val key = if (mode == 2) entryKind else entryId
      if (!seen.get(key)) {
        val payloadReader = if (mode == 2 && entryKind == 21) reader.r else factory.a(entryKind, format)
        // In mode 2 the lowest entryId per key wins, with 8192 as the default: for ids 300, 200,
        // 400 under one key, 300 is stored, 200 replaces it, and 400 is skipped.
        if (mode == 2 && entryId >= keys.get(key, 8192)) {
          continue
        }
        keys.put(key, entryId)
        readers.put(key, payloadReader)
      }
    }

    // Each key is marked in seen, so later sections skip it. The payload readers are registered in
    // reader.h under their entry ids.
    val size = keys.size()
    for (index in 0 until size) {
      val key = keys.keyAt(index)
      val value = keys.valueAt(index)
      seen.put(key, true)
      reader.j.put(value, true)
      val payloadReader = readers.valueAt(index)
      if (payloadReader != null) {
        if (payloadReader !== reader.r) {
          payloadReader.b(output, reader.m, H_2(sectionId, key, 8192))
        }
        reader.h.put(value, payloadReader)
      }
    }

    // Mode 2 completes only on the first section, guarded by reader.o. Other modes drop this
    // section's own handle from reader.h and count reader.n down, with mode 1 going straight to 0;
    // completion runs when the count reaches 0.
    if (mode == 2) {
      if (!reader.o) {
        reader.m.q()
        reader.n = 0
        reader.o = true
      }
    } else {
      reader.h.remove(this.handle)
      val pending = if (mode == 1) 0 else reader.n - 1
      reader.n = pending
      if (pending == 0) {
        reader.m.q()
        reader.o = true
      }
    }
  }

  fun encodeBoolean(aBoolean: Boolean) {
    encodeValue(aBoolean)
  }

  fun encodeByte(aByte: Byte) {
    encodeValue(aByte)
  }

  fun encodeChar(aChar: Char) {
    encodeValue(aChar)
  }

  fun encodeDouble(aDouble: Double) {
    encodeValue(aDouble)
  }

  /**
   * Stores the index only. The next encode call writes under this element's name, so an element
   * call must come before each value.
   */
  fun encodeElement(descriptor: l6.f_2, index: Int) {
    this.handle = index
  }

  fun encodeEnum(enumDescriptor: l6.f_2, index: Int) {
    encodeValue(index)
  }

  fun encodeFloat(aFloat: Float) {
    encodeValue(aFloat)
  }

  fun encodeInt(anInt: Int) {
    encodeValue(anInt)
  }

  fun encodeLong(aLong: Long) {
    encodeValue(aLong)
  }

  fun encodeNullableSerializableValue(serializer: k6.a_2, value: Any?) {
    encodeSerializableValue(serializer, value)
  }

  fun encodeSerializableValue(serializer: k6.a_2, value: Any?) {
    serializer.a(this, value)
  }

  fun encodeShort(aShort: Short) {
    encodeValue(aShort)
  }

  fun encodeString(value: String) {
    encodeValue(value)
  }

  fun encodeValue(value: Any) {
    putArgument(value)
  }

  /**
   * The name comes from the serializer's descriptor at handle, and the NavType from typeMap under
   * that name; a name with no NavType throws. V1.d_2 types produce the stored value through m;
   * others have f's result passed through l_2.d0.
   */
  fun putArgument(value: Any) {
    val name = (source as k6.a_2).b().d(this.handle)
    val navType = (nodes as Map<*, *>)[name] as N_2?
    if (navType == null) {
      throw IllegalStateException(
        "Cannot find NavType for argument $name. Please provide NavType through typeMap.",
      )
    }

    val list = if (navType is V1.d_2) navType.m(value) else l_2.d0(navType.f(value))
    (target as LinkedHashMap<Any?, Any?>).put(name, list)
  }

  /**
   * Sets up the encoder role. handle is -1 until the first encodeElement.
   */
  constructor(serializer: k6.a_2, typeMap: LinkedHashMap<*, *>) {
    kind = 4
    this.source = serializer
    this.nodes = typeMap
    values = o6.a_2.a
    target = LinkedHashMap<Any, Any>()
    this.handle = -1
  }

  /**
   * Only source is set here; nodes and target stay null unless assigned later, so toString prints
   * null for url and actionDescription.
   */
  constructor() {
      kind = 5
      source = r_2()
  }

  constructor(graph: B_2) {
    kind = 3
    source = graph
    nodes = m_2(0)
  }

  /**
   * Compiles both shaders, links the program and passes the link status to o_2.e together with the
   * program info log. The active attributes are then stored both by index in source and by name in
   * values, and the uniforms by index in nodes and by name in target.
   */
  @Throws(J0.g_2::class)
  constructor(vertexShader: String, fragmentShader: String) {
      kind = 1
      val glCreateProgram: Int = GLES20.glCreateProgram()
      this.handle = glCreateProgram
      o_2.d()
      compileShader(glCreateProgram, 35633, vertexShader)
      compileShader(glCreateProgram, 35632, fragmentShader)
      GLES20.glLinkProgram(glCreateProgram)
      val linkStatus = intArrayOf(0)
      GLES20.glGetProgramiv(glCreateProgram, 35714, linkStatus, 0)
      val linked = linkStatus[0] == 1
      val sb = "Unable to link shader program: \n" + GLES20.glGetProgramInfoLog(glCreateProgram)
      o_2.e(sb, linked)
      GLES20.glUseProgram(glCreateProgram)
      this.values = HashMap<Any, Any>()
      val attributeCount = IntArray(1)
      GLES20.glGetProgramiv(glCreateProgram, 35721, attributeCount, 0)
      source = arrayOfNulls<com.lansano.otpublishers.headless.Internal.Helper.e_2>(attributeCount[0])
      var uniformNameLength = 0
      for (index in 0 until attributeCount[0]) {

          val program: Int = this.handle
          val maxLength = IntArray(1)
          var nameLength = 0
          GLES20.glGetProgramiv(program, 35722, maxLength, 0)
          // The buffer is sized to the longest active attribute name; a name with no zero byte
          // takes the whole buffer.
          ByteArray(maxLength[0]).also {
              GLES20.glGetActiveAttrib(
                  program, index, maxLength[0], IntArray(1), 0, IntArray(1), 0, IntArray(1), 0, it, 0,
              )
              // name ends at the first NUL byte
              nameLength = 0
              while (nameLength < maxLength[0]) {
                  if (it[nameLength].toInt() != 0) {
                      nameLength++
                  } else {
                      break
                  }
              }
              String(it, 0, nameLength).also { name ->
                  GLES20.glGetAttribLocation(program, name)
                  com.lansano.otpublishers.headless.Internal.Helper.e_2(5).also { attribute ->
                      (source as Array<com.lansano.otpublishers.headless.Internal.Helper.e_2?>)[index] = attribute
                      (this.values as HashMap<String, Any>).put(name, attribute)
                  }
              }
          }
      }

      this.target = HashMap<String, Any>()
      val uniformCount = IntArray(1)
      GLES20.glGetProgramiv(this.handle, 35718, uniformCount, 0)
      this.nodes = arrayOfNulls<e5.c_2>(uniformCount[0])
      for (index in 0 until uniformCount[0]) {

          val program: Int = this.handle
          val maxLength = IntArray(1)
          GLES20.glGetProgramiv(program, 35719, maxLength, 0)
          ByteArray(maxLength[0]).also {
              GLES20.glGetActiveUniform(
                  program, index, maxLength[0], IntArray(1), 0, IntArray(1), 0, IntArray(1), 0, it, 0,
              )
              // name ends at the first NUL byte
              uniformNameLength = 0
              while (uniformNameLength < maxLength[0]) {
                  if (it[uniformNameLength].toInt() != 0) {
                      uniformNameLength++
                  } else {
                      break
                  }
              }
              val name = String(it, 0, uniformNameLength)
              // Each uniform keeps its location next to its name for later lookups through target.
              val location = GLES20.glGetUniformLocation(program, name)
              e5.c_2(name, location).also { uniform ->
                  (this.nodes as Array<e5.c_2?>)[index] = uniform
                  (this.target as HashMap<String, Any>).put(name, uniform)
              }
          }
      }
      o_2.d()
  }

  constructor(source: z_2, nodes: Y4.e_2, values: ByteArray, target: Array<J0.c_2>, handle: Int) {
      kind = 0
      this.source = source
      this.nodes = nodes
      this.values = values
      this.target = target
      this.handle = handle
  }

  /**
   * The 5-byte scratch buffer fits the largest header, the per-entry one handled in the parse
   * loop.
   */
  constructor(reader: F_2, handle: Int) {
      kind = 2
      this.target = reader
      this.source = v_2(ByteArray(5), 5)
      this.nodes = SparseArray<Any>()
      this.values = SparseIntArray()
      this.handle = handle
  }

  @Throws(J0.g_2::class)
  fun enableAttribute(name: String): Int {
      // A name that is not an active attribute gives location -1, which is returned unchanged.
      val location = GLES20.glGetAttribLocation(handle, name)
      GLES20.glEnableVertexAttribArray(location)
      o_2.d()
      return location
  }

  fun actionDescription(): String {
      val description = target as String?
      return description ?: "activate"
  }

override fun toString(): String {
    return when (this.kind) {
        5 -> {
            val sb = StringBuilder()
            sb.append("LinkProperty{linkTextProperty=")
            sb.append(source as r_2)
            sb.append("url=")
            sb.append(nodes as String?)
            sb.append("actionDescription=")
            sb.append(target as String?)
            sb.append('}')
            (sb.toString())
        }
        else -> super.toString()
    }
}

  /**
   * Does nothing; the section parser needs no output setup.
   */
  override fun b(output: J0.B_2, adjuster: q_2, trackId: H_2) {}

  companion object {
      @JvmStatic
      @Throws(J0.g_2::class)
      fun compileShader(program: Int, shaderType: Int, shaderSource: String): Unit {
          val glCreateShader: Int = GLES20.glCreateShader(shaderType)
          GLES20.glShaderSource(glCreateShader, shaderSource)
          GLES20.glCompileShader(glCreateShader)
          val compileStatus = intArrayOf(0)
          GLES20.glGetShaderiv(glCreateShader, 35713, compileStatus, 0)
          val compiled = compileStatus[0] == 1
          val shaderInfoLog = GLES20.glGetShaderInfoLog(glCreateShader)
          val sb = StringBuilder()
          sb.append(shaderInfoLog)
          sb.append(", source: \n")
          sb.append(shaderSource)
          val message = sb.toString()
          o_2.e(message, compiled)
          GLES20.glAttachShader(program, glCreateShader)
          // Deleting a shader right after attaching it only flags it in GL; it is freed once the
          // program no longer uses it.
          GLES20.glDeleteShader(glCreateShader)
          o_2.d()
      }
  }
}
