package util.concurrent

import uf.f_2
import uf.s_2

internal class ConstantFactory(private val provider: s_2) : s_2.b_2 {
    override fun a(key: f_2): s_2 {
        return provider
    }
}
