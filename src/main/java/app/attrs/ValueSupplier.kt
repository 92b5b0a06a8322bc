package app.attrs

import app.source.DataSource

class ValueSupplier(val source: DataSource) : Function0<Any> {
    override fun invoke(): Any {
        return source
    }
}
