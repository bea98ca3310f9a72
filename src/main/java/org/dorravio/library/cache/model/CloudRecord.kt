/*
 * Holds one cached cloud entry and converts it to ContentValues for storage. Ids are kept as one
 * comma-joined string, which ids parses back into an IntArray. Only the name goes through Codec
 * before it is stored.
 */
package org.dorravio.library.cache.model

import android.content.ContentValues
import android.text.TextUtils
import android.util.Base64
import org.dorravio.library.flatbuf.ListTable

class CloudRecord(
    val name: String,
    var status: Int,
    private var idList: String,
    var lastTime: Long,
    var count: Int
) {
    var updateTime: Long = 0

    /**
     * When built from a ListTable, id becomes status, the table values are joined into idList,
     * flags becomes count and stamp becomes updateTime. lastTime starts at 0.
     */
    constructor(table: ListTable) : this(table.name, table.id, joinValues(table), 0, table.flags) {
        this.updateTime = table.stamp
    }

    constructor(name: String) : this(name, 0, "", 0, 0)

    /**
     * For example, "3,7," splits to ["3","7",""], the trailing empty item is dropped, and the
     * result is [3,7]. An empty idList gives null, and a non-numeric item throws
     * NumberFormatException.
     */
    val ids: IntArray?
        get() {
            return if (!TextUtils.isEmpty(idList)) {
                val items = idList.split(",").dropLastWhile { it.isEmpty() }
                val result = IntArray(items.size)
                for (i in result.indices) {
                    result[i] = items[i].toInt()
                }
                result
            } else null
        }

    class Codec {
        companion object {
            @JvmStatic
            fun encode(value: String): String {
                // Flag 0 is Base64.DEFAULT, which wraps long output into lines and ends it with a
                // newline.
                return Base64.encodeToString(xorBytes(value.toByteArray(Charsets.UTF_8)), 0)
            }

            @JvmStatic
            fun decode(value: String): String {
                // Reverses encode: the Base64 is decoded first, then the same XOR is applied
                // again, which restores the original bytes.
                val bytes = xorBytes(Base64.decode(value, 0))
                return String(bytes, Charsets.UTF_8)
            }

            // XORs every byte with 0x23 in place and returns the same array
            private fun xorBytes(bytes: ByteArray): ByteArray {
                for (idx in bytes.indices) {
                    bytes[idx] = (bytes[idx].toInt() xor 0x23).toByte()
                }
                return bytes
            }
        }
    }

    fun toContentValues(): ContentValues {
        val values = ContentValues()
        // The name is the only column encoded. idList is stored as the joined string.
        values.put("m_n", Codec.encode(name))
        values.put("c3", status)
        values.put("d", idList)
        values.put("l_s_t", lastTime)
        values.put("m_i", count)
        return values
    }

    companion object {
        /**
         * Joins with "," and leaves no trailing separator. For example, values 1, 2 and 3 give
         * "1,2,3", and a table with no values gives "".
         */
        private fun joinValues(table: ListTable): String {
            val builder = StringBuilder()
            var i = 0
            while (i < table.valueCount) {
                if (builder.isNotEmpty()) {
                    builder.append(",")
                }
                builder.append(table.getValueAt(i))
                i += 1
            }
            return builder.toString()
        }
    }

    override fun toString(): String {
        return ""
    }
}
