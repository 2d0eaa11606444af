/*
 * Converts command-line values with factories found through Spring. It builds a context from the
 * library's type-converters.xml plus an ExampleFactories bean, then gets a converter from the
 * manager for the class named in the first argument to the class named in the second. It prints
 * each remaining argument with its result or error. ExampleFactories offers two ExampleFactory
 * records: one turns String into Integer through toInteger, the other passes values through when
 * both classes are equal. Once the context is closed, it prints whether the manager still reports
 * the pair convertible.
 */
import com.g1.dcg.stage.TypeConverterFactories;
import com.g1.dcg.stage.type.FailedTransformationAction;
import com.g1.dcg.stage.type.TypeConverter;
import com.g1.dcg.stage.type.TypeConverterException;
import com.g1.dcg.stage.type.TypeConverterFactory;
import com.pb.spectrum.platform.server.common.types.TypeConverterFactoryManager;
import com.pb.spectrum.platform.server.common.types.impl.PassthroughTypeConverter;

import org.springframework.context.support.GenericXmlApplicationContext;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

// A caller: loads the library's context beside its own factories and converts its arguments.
public class ConvertExample
{
    public static void main(String[] args) throws Exception
    {
        GenericXmlApplicationContext context = new GenericXmlApplicationContext();
        context.load("classpath:type-converters.xml");
        // The factories bean must be registered before refresh, which creates the singletons; a
        // GenericXmlApplicationContext can be refreshed only once.
        context.registerBean(ExampleFactories.class);
        context.refresh();
        // Needs fully qualified names such as java.lang.String; an unknown name throws
        // ClassNotFoundException out of main.
        Class<?> fromClass = Class.forName(args[0]);
        Class<?> toClass = Class.forName(args[1]);
        TypeConverterFactoryManager manager = context.getBean(TypeConverterFactoryManager.class);
        try
        {
            // If no factory handles the pair, the catch below prints the error and no value is
            // converted.
            TypeConverter converter = manager.create(fromClass, toClass);
            for (int i = 2; i < args.length; i++)
            {
                // The catch is per value, so a bad value doesn't stop the rest: "12 x" prints "12
                // -> 12" and "x -> Not a number: x".
                try
                {
                    System.out.println(args[i] + " -> " + converter.convert(args[i]));
                }
                catch (TypeConverterException e)
                {
                    System.out.println(args[i] + " -> " + e.getMessage());
                }
            }
        }
        catch (TypeConverterException e)
        {
            System.out.println(e.getMessage());
        }
        context.close();
        // The test expects false here, since closing the context unregisters its factories.
        System.out.println("can convert after close: " + manager.canConvert(fromClass, toClass));
    }

    /**
     * Only NumberFormatException becomes a TypeConverterException; a value that is not a String
     * throws ClassCastException.
     */
    static Serializable toInteger(Serializable value) throws TypeConverterException
    {
        try
        {
            return Integer.valueOf((String) value);
        }
        catch (NumberFormatException e)
        {
            throw new TypeConverterException("Not a number: " + value);
        }
    }

    public static class ExampleFactories implements TypeConverterFactories
    {
        /**
         * Neither predicate accepts String to Integer twice over, so the order of these two
         * factories doesn't change which one matches.
         */
        private final Collection<TypeConverterFactory> factories = List.of(
                new ExampleFactory((from, to) -> from == String.class && to == Integer.class, ConvertExample::toInteger),
                new ExampleFactory((from, to) -> from == to, new PassthroughTypeConverter()));

        public Collection<TypeConverterFactory> getTypeConverterFactories()
        {
            return factories;
        }
    }

    /**
     * Both create methods ignore their arguments and return the one converter given here, so every
     * caller shares that instance.
     */
    record ExampleFactory(BiPredicate<Class, Class> handles, TypeConverter converter) implements TypeConverterFactory
    {
        public boolean canConvert(Class fromClass, Class toClass)
        {
            return handles.test(fromClass, toClass);
        }

        public TypeConverter create(Class<?> fromTypeClass, Class<?> toTypeClass)
        {
            return converter;
        }

        /**
         * The test shows the manager's two-argument create reaching this overload with
         * FailDataflow and null locale, default and options.
         */
        public TypeConverter create(Class<?> fromTypeClass, Class<?> toTypeClass, FailedTransformationAction action,
                                    Locale locale, String defaultValue, Map<String, Serializable> options)
        {
            return converter;
        }
    }
}
