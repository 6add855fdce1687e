/*
 * Converts between the fields of concrete model subclasses and org.json objects by reflection,
 * using each field's name as the JSON key. fromJsonObject creates an instance and fills each
 * declared field by its type: basic values are parsed from text, arrays and collections go through
 * the fromJsonArray helpers, and nested models recurse back into fromJsonObject. toJsonObject
 * mirrors this through the two toJsonArray overloads. The array and collection helpers call each
 * other for nested containers, so depth is limited only by the data. toFormString and toMap
 * flatten the same fields into a form body or a string map.
 */
package com.zenbevio.udp.sdk.common.rest;

import com.zenbevio.udp.sdk.common.ClassMap;
import com.zenbevio.udp.sdk.common.Logger;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses hold their data as fields. Only fields declared on the concrete runtime class are
 * read or written, not fields inherited from any class above it.
 */
public abstract class BaseModel
{
    /**
     * Builds a Java array of the declared component type, as long as the JSON array. A slot whose
     * conversion fails keeps its default: 0, false or null.
     */
    private static Object fromJsonArray( JSONArray array, Class<?> arrayType ) throws JSONException{
        int arrayLength = array.length();
        Class<?> componentType = arrayType.getComponentType();
        // Array.newInstance also accepts primitive component types, so an int[] field gets a real
        // int[] rather than an Integer[].
        Object ret = Array.newInstance( componentType, arrayLength );

        for ( int i = 0; i < arrayLength; i++ )
        {
            if( isBasicClass( componentType ) ){
                // Parsed through the value's text, as a basic field is, so the number 7 fills a
                // Long or a long slot. Text that cannot be parsed is logged and keeps the default.
                Class<?> boxedType = componentType.isPrimitive() ? ClassMap.wrapperClass( componentType ) : componentType;
                // A JSON null is stored as JSONObject.NULL, whose text is "null". A String slot
                // therefore receives the text "null", and a numeric slot fails in valueOf and is
                // logged.
                String text = array.get( i ).toString();
                try{
                    // Array.set unboxes the wrapper value when the target array is primitive, for
                    // example a Long into a long[] slot.
                    Array.set( ret, i, boxedType.equals( String.class ) ? text : boxedType.getMethod( "valueOf", String.class ).invoke( null, text ) );
                }catch ( Exception e ){
                    Logger.logError( "Invocation of valueOf failed: " + e.getMessage() );
                }
            }else if( isArray( componentType ) ){
                // Handles nested arrays by recursion. For an int[][] the component is int[], so
                // each inner JSON array becomes its own int[].
                Array.set( ret, i, fromJsonArray( array.getJSONArray( i ), componentType ) );
            }else if( isCollection( componentType ) ){
                // No element type is passed here, so the values inside the inner collection are
                // matched by their own runtime classes.
                Array.set( ret, i, fromJsonArray2Collection( array.getJSONArray( i ), componentType, null ) );
            }else if( isSubClassOfBaseModel( componentType ) ){
                // getJSONObject throws JSONException when the slot is not an object. That
                // exception is not caught here, so it reaches the caller.
                Array.set( ret, i, fromJsonObject( componentType, array.getJSONObject( i ) ) );
            }else{
                Logger.logWarn( String.format( "The array field has invalid component type (%s) that cannot be converted", componentType.getName() ) );
            }
        }
        return ret;
    }

    /**
     * Interface types get a default implementation: List becomes ArrayList, SortedSet becomes
     * TreeSet, and any other Set becomes HashSet. SortedSet must be tested before Set, because
     * every SortedSet is also a Set. Concrete types are created through their no-argument
     * constructor. A type that cannot be created gives null.
     */
    private static Collection fromJsonArray2Collection( JSONArray array, Class<?> collectionType, Class<?> elementType ) throws JSONException{
        // A concrete declared type, such as LinkedList, is used as it stands. Only interface types
        // are replaced by a default implementation.
        Class<?> collectionImpl = collectionType;
        if( collectionType.isInterface() ){
            if( List.class.isAssignableFrom( collectionType ) ){
                Logger.logWarn( "This is a List" );
                collectionImpl = ArrayList.class;
            }else if( SortedSet.class.isAssignableFrom( collectionType ) ){
                Logger.logWarn( "This is a SortedSet" );
                collectionImpl = TreeSet.class;
            }else if( Set.class.isAssignableFrom( collectionType ) ){
                Logger.logWarn( "This is a Set" );
                collectionImpl = HashSet.class;
            }else {
                Logger.logError( String.format( "The field of type %s is not supported", collectionType.getName() ) );
                return null;
            }
        }


        Collection ret = null;
        try{
            // A declared abstract class fails here with InstantiationException, which is logged,
            // and the method then returns null.
            ret = (Collection)collectionImpl.newInstance();
        }catch ( InstantiationException e ){
            Logger.logError( String.format( "The field of type %s is not supported", collectionType.getName() ) );
        }catch ( IllegalAccessException e ){
            Logger.logError( "The collection field cannot be converted." );
        }
        if( ret == null ){
            return null;
        }

        // Each element is handled by the runtime class of the parsed JSON value, except that a
        // JSON object or array takes the declared element type, e.g. Item for a List<Item>. The
        // first element that matches no branch ends the loop, so only the elements added before
        // it are kept.
        for( int i = 0; i < array.length(); i++ ){
            // org.json has already parsed each element into an object, string, number, boolean,
            // nested array or nested object.
            Object elem = array.get( i );
            Class<?> elemType = elem.getClass();
            if( ( elem instanceof JSONObject || elem instanceof JSONArray ) && elementType != null ){
                elemType = elementType;
            }
            if( isBasicClass( elemType ) ){
                // Basic values are added exactly as org.json parsed them. They are not converted
                // to the collection's declared element type.
                ret.add( elem );
            }else if( isArray( elemType ) ){
                ret.add( fromJsonArray( (JSONArray)elem, elemType ) );
            }else if( isCollection( elemType ) ){
                ret.add( fromJsonArray2Collection( (JSONArray)elem, elemType, null ) );
            }else if( isSubClassOfBaseModel( elemType ) ){
                ret.add( fromJsonObject( elemType, (JSONObject)elem ) );
            }else{
                Logger.logWarn( String.format( "The collection field has invalid component type (%s) that cannot be converted", elemType.getName() ) );
                break;
            }
        }
        return ret;
    }

    /**
     * Accepts seven boxed types plus every primitive class. Other value types, such as Character,
     * Byte or BigDecimal, are not treated as basic.
     */
    private static boolean isBasicClass( Class<?> clazz ){
        return clazz.equals( Integer.class ) || clazz.equals( Double.class )
            || clazz.equals( String.class ) || clazz.equals( Short.class )
            || clazz.equals( Long.class ) || clazz.equals( Boolean.class )
            || clazz.equals( Float.class ) || clazz.isPrimitive();
    }

    /**
     * The element class that a collection field declares, e.g. Item for List<Item>, or the raw
     * class for List<List<Item>>. Null when the field declares none.
     */
    private static Class<?> elementClass( Type collectionType ){
        if( collectionType instanceof ParameterizedType ){
            // Only the first type argument is read. A wildcard such as List<?> is neither a Class
            // nor a ParameterizedType, so it yields null.
            Type elementType = ( (ParameterizedType)collectionType ).getActualTypeArguments()[0];
            if( elementType instanceof ParameterizedType ){
                // For List<List<Item>>, the element type List<Item> is reduced to List, and its
                // own Item argument is lost at this level.
                elementType = ( (ParameterizedType)elementType ).getRawType();
            }
            if( elementType instanceof Class ){
                return (Class<?>)elementType;
            }
        }
        return null;
    }

    private static boolean isArray( Class<?> clazz ){
        return clazz.isArray();
    }

    private static boolean isCollection( Class<?> clazz ){
        return Collection.class.isAssignableFrom( clazz );
    }

    /**
     * This is also true for BaseModel itself, not only for its subclasses.
     */
    private static boolean isSubClassOfBaseModel( Class<?> clazz )
    {
        return BaseModel.class.isAssignableFrom( clazz );
    }

    private static JSONArray toJsonArray( Object array, Class<?> arrayType ) throws IllegalArgumentException{
        // Throws when given a non-array class, so callers must pass the runtime or declared array
        // type.
        if( !arrayType.isArray() ){
            throw new IllegalArgumentException( "The input argument is not an array." );
        }

        JSONArray ret = new JSONArray();
        int arrayLength = Array.getLength( array );
        if( arrayLength == 0 ){
            return ret;
        }

        Class<?> componentType = arrayType.getComponentType();
        for( int i = 0; i < arrayLength; i++ ){
            Object elem = Array.get( array, i );
            if( isBasicClass( componentType ) ){
                // Array.get boxes primitive elements, so an int[] puts Integer values into the
                // JSON array.
                ret.put( elem );
            }else if( isArray( componentType ) ){
                ret.put( toJsonArray( elem, componentType ) );
            }else if( isCollection( componentType ) ){
                ret.put( toJsonArray( (Collection)elem ) );
            }else if( isSubClassOfBaseModel( componentType ) ){
                // Each nested model is written through its own toJsonObject, so the output nests
                // to any depth.
                ret.put( ( (BaseModel)elem ).toJsonObject() );
            }else{
                Logger.logWarn( String.format( "The array field has invalid component type (%s) that cannot be converted", componentType.getName() ) );
                break;
            }
        }
        return ret;
    }

    /**
     * The declared generic type is not available here, so each element is classified by its
     * runtime class.
     */
    private static JSONArray toJsonArray( Collection collection )
    {
        JSONArray ret = new JSONArray();
        if( collection.isEmpty() ){
            return ret;
        }

        for( Object elem: collection ){
            // Element classes are checked one at a time, so a list mixing strings and models is
            // handled per element.
            Class<?> componentType = elem.getClass();
            if( isBasicClass( componentType ) ){
                ret.put( elem );
            }else if( isArray( componentType ) ){
                ret.put( toJsonArray( elem, componentType ) );
            }else if( isCollection( componentType ) ){
                ret.put( toJsonArray( (Collection)elem ) );
            }else if( isSubClassOfBaseModel( componentType ) ){
                ret.put( ( (BaseModel)elem ).toJsonObject() );
            }else{
                Logger.logWarn( String.format( "The collection field has invalid component type (%s) that cannot be converted", componentType.getName() ) );
                break;
            }
        }
        return ret;
    }


    /**
     * The reflection methods read fields of the concrete class only, and the runtime class is
     * always a subclass because BaseModel is abstract, so this map is neither filled nor written
     * by them.
     */
    private Map<String, Object> others = new HashMap<>(  );

    /**
     * Returns the map itself, so any changes a caller makes to it are visible in this instance.
     */
    public Map<String, Object> getOthers() {
        return others;
    }

    /**
     * Returns the instance with whatever fields were filled before any exception, or null if the
     * instance could not be created.
     */
    public static BaseModel fromJsonObject( Class<?> clazz, JSONObject jsonObj )
    {
        BaseModel model = null;

        try
        {
            // Requires the class to have an accessible no-argument constructor. A failure here
            // lands in the InstantiationException or IllegalAccessException handler and leaves
            // model null.
            model = (BaseModel)clazz.newInstance();
            // JSON keys that match no declared field are ignored, and fields with no matching key
            // keep their constructor defaults.
            Field[] fields = model.getClass().getDeclaredFields();

            for( Field field : fields )
            {
                // This is needed so that private subclass fields can be set.
                field.setAccessible( true );
                if( jsonObj.has( field.getName() ) ){
                    Object value = jsonObj.get( field.getName() );
                    // The text test also skips a JSON string that is literally "null", not only
                    // JSON null.
                    if( !value.toString().equals( "null" ) ){    //Some json value is null
                        Class<?> fieldType = field.getType();
                        if( fieldType.isPrimitive() )
                        {
                            // Boxing first lets valueOf be looked up on the boxed type, for
                            // example Integer.valueOf for an int field; field.set then unboxes it.
                            fieldType = ClassMap.wrapperClass( fieldType );
                        }
                        if( isBasicClass( fieldType ) ){
                            try
                            {
                                //the field type implements valueOf method, such as Integer, String, etc
                                //String is an exception since the json value for string is sometimes an integer
                                if( fieldType.equals( String.class ) ){
                                    // A JSON number 42 sent to a String field becomes the text
                                    // "42".
                                    field.set( model, value.toString() );
                                }else{
                                    // Works by parsing text: JSON 7 into a Long field gives
                                    // Long.valueOf("7"). For "7.5" into an Integer field,
                                    // NumberFormatException arrives wrapped in
                                    // InvocationTargetException; it is logged, the field keeps its
                                    // default, and the loop goes on to the next field.
                                    field.set( model, fieldType.getMethod( "valueOf", String.class ).invoke( null, value.toString() ) );
                                }
                            }
                            catch ( NoSuchMethodException e )
                            {
                                Logger.logError( "JSON parsing failed. Cannot find valueOf method on " + fieldType.getName() );
                            }
                            catch ( InvocationTargetException e )
                            {
                                Logger.logError( "Invocation of valueOf failed: " + e.getMessage() );
                            }
                        }else if( isArray( fieldType ) ){
                            // The cast assumes the JSON value is an array.
                            field.set( model, fromJsonArray( (JSONArray)value, fieldType ) );
                        }else if( isCollection( fieldType ) ){
                            // Passes the declared element class, so a JSON object inside a
                            // List<Item> becomes an Item rather than stopping the loop.
                            field.set( model, fromJsonArray2Collection( (JSONArray)value, fieldType, elementClass( field.getGenericType() ) ) );
                        }else if( isSubClassOfBaseModel( fieldType ) ){
                            if( value instanceof JSONObject ){
                                field.set( model, fromJsonObject( fieldType, (JSONObject)value ) );
                            }else{
                                // Accepts a nested model sent as a JSON string holding object
                                // text. If that text is not valid JSON, the JSONException ends
                                // parsing of the remaining fields.
                                field.set( model, fromJsonObject( field.getType(), new JSONObject( value.toString() ) ) );
                            }
                        }else{
                            Logger.logWarn( String.format( "Field (%s) cannot be converted", field.getName() ) );
                        }
                    }
                }
            }
        }
        catch ( IllegalAccessException e )
        {
            Logger.logError( "IllegalAccessException: " + e.getMessage() );
        }
        catch ( InstantiationException e )
        {
            Logger.logError( "InstantiationException: " + e.getMessage() );
        }
        catch ( JSONException e )
        {
            Logger.logError( "JSONException: " + e.getMessage() );
        }
        catch( NullPointerException e)
        {
            Logger.logWarn( "NullPointerException: " +  e.getMessage() );
        }

        return model;
    }

    /**
     * Writes every declared field under its own name. org.json drops a key whose value is put as
     * null, so null fields do not appear in the output.
     */
    public JSONObject toJsonObject()
    {
        // Exceptions stop the loop, and the fields written so far are returned.
        JSONObject jsonNode = new JSONObject();

        try
        {
            Field[] fields = getClass().getDeclaredFields();

            for( Field field : fields )
            {
                field.setAccessible( true );
                Class<?> fieldType = field.getType();

                // The null test must come before the other branches, so that a null array,
                // collection or model is never passed to a converter. Put as null, the key is
                // simply left out.
                if( isBasicClass( fieldType ) || field.get( this ) == null ){
                    jsonNode.put( field.getName(), field.get( this ) );
                }else if( isArray( fieldType ) ){
                    JSONArray jsArray = toJsonArray( field.get( this ), fieldType );
                    jsonNode.put( field.getName(), jsArray );
                }else if( isCollection( fieldType ) ){
                    JSONArray jsArray = toJsonArray( (Collection)field.get( this ) );
                    jsonNode.put( field.getName(), jsArray );
                }else if( isSubClassOfBaseModel( fieldType ) ){
                    // Recursion here means a model that refers back to itself would never finish.
                    jsonNode.put( field.getName(), ( (BaseModel)field.get( this ) ).toJsonObject() );
                }else{
                    Logger.logWarn( String.format( "Field (%s) cannot be converted", field.getName() ) );
                }
            }
        }
        catch ( IllegalAccessException e )
        {
            Logger.logError( "IllegalAccessException: " + e.getMessage() );
        }
        catch ( JSONException e )
        {
            Logger.logError( "JSONException: " + e.getMessage() );
        }

        return jsonNode;
    }

    /**
     * Each non-null declared field becomes name=value, with pairs joined by "&" and values
     * URL-encoded as UTF-8. Values are written as String.valueOf gives them. Example: a="x y",
     * b=null gives "a=x+y".
     */
    public String toFormString(){
        StringBuilder result = new StringBuilder();

        try
        {
            Field[] fields = getClass().getDeclaredFields();
            // Counts the pairs written so far, so that "&" goes only between pairs and never
            // before the first one.
            int numSet = 0;
            for( Field field : fields )
            {
                field.setAccessible( true );
                if( field.get( this ) != null ){
                    if( numSet > 0 ){
                        result.append( "&" );
                    }
                    result.append( field.getName() );
                    result.append( "=" );
                    // A nested model is written through its toString, which is JSON text, and that
                    // text is then URL-encoded.
                    result.append( URLEncoder.encode( String.valueOf( field.get( this ) ), "UTF-8" ) );
                    numSet++;
                }
            }
        }
        catch( IllegalAccessException e )
        {
            Logger.logError( "IllegalAccessException: " + e.getMessage() );
        }
        catch( UnsupportedEncodingException e)
        {
            Logger.logError( "Encoding isn't supported.");
        }
        return result.toString();
    }

    /**
     * Keeps each non-null declared field as String.valueOf(value). Any exception is logged, ends the
     * loop and returns the entries collected so far.
     */
    public Map<String, String> toMap(){
        Map<String, String> result = new HashMap<>();
        try
        {
            Field[] fields = getClass().getDeclaredFields();
            for( Field field : fields )
            {
                field.setAccessible( true );
                if( field.get( this ) != null ){
                    // Arrays and collections are kept as String.valueOf gives them. A list of 1
                    // and 2 gives "[1, 2]", while an array gives its type and hash text.
                    result.put( field.getName(), String.valueOf( field.get( this ) ) );
                }
            }
        }
        catch( Exception e ){
            Logger.logError( "Exception: " + e.getMessage() );
        }
        return result;
    }

    /**
     * Null fields are left out of this text, because toJsonObject drops them.
     */
    public String toString(){
        return toJsonObject().toString();
    }
}
