package app.reflect

import java.io.Serializable

/**
 * The base class used for lambda function objects. See also
 * [FunctionBase].
 */
public abstract class LambdaBase<out R> public constructor(arity: Int) : FunctionBase<R>, Serializable {
    override val arity: Int = arity

    /**
     * The string form comes from Reflection.renderLambdaToString, not from the default identity
     * form.
     */
    override fun toString(): String = Reflection.renderLambdaToString(this)
}
