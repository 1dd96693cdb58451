/*
 * Parses a command script token by token with recursive-descent methods and, unless only a syntax
 * check is requested, passes each completed statement to a CommandExecutor. execute(boolean)
 * resets the run flags and drives statementList, which dispatches on the first token of each
 * statement. Statement methods consume fixed token sequences, fill the shared attribute,
 * attribute-pair and drive vectors through the list methods, then call the executor; the vectors
 * are replaced with fresh ones before the next statement. Forms that share a first token are told
 * apart by bounded lookahead scans that are recorded for error reporting, and a failed match
 * builds a ParseException listing every token kind that would have been accepted there.
 */
package zaltevo.v0711api02.sam.scriptengine;

import zaltevo.v0711api02.symbol.TraySlot;
import zaltevo.v0820api07.sam.scriptengine.ScriptException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements ScriptParserConstants, which is where tokenImage and RLS_COUNTS come from, since
 * neither is declared in this class. An instance holds one token chain and its lookahead state, so
 * it parses one script at a time; initialize or ReInit must run before it reads another stream.
 */
public class ScriptParser
        implements ScriptParserConstants {

    /**
     * Attribute-value pairs gathered by the *AttributeValueList methods for the current statement.
     * statementList replaces this vector after each statement instead of clearing it, so a vector
     * already handed to the executor is not changed by later parsing.
     */
    private Vector m_AttributePairList = new Vector();
    /**
     * Bare attributes gathered by the show-style list methods such as contAttributeList and
     * sArrayAttributeList.
     */
    private Vector m_AttributeList = new Vector();
    /**
     * TraySlot entries appended by driveList in script order, read by the create-manual and
     * set-drive statements.
     */
    private Vector m_DriveList = new Vector();
    /**
     * Receives every parsed command. It must be set before execute(boolean), which calls
     * setStopOnError on it even in syntax-check mode.
     */
    private CommandExecutor m_Executor;
    /**
     * When true, statements are parsed in full but no executor command is issued, except the
     * stop-on-error setting from an on-error statement.
     */
    private boolean m_SyntaxCheckOnly = false;
    /**
     * Set by cancel(). statementList checks it only after a whole statement has been parsed, so a
     * statement already under way is finished first.
     */
    private boolean m_ScriptCanceled = false;
    /**
     * Source of the line and column numbers in messages. It is assigned only by the two-argument
     * constructor and by initialize, so getLine and the download error paths need one of those to
     * have run.
     */
    private CharStream m_CharStream;

    /**
     * Replaces the executor; unlike the two-argument constructor, this does not call setParser on
     * it.
     */
    public void setCommandExecutor(CommandExecutor executor) {
        m_Executor = executor;
    }

    /**
     * Holds the last custom parse exception built by the value checks below; each one is stored
     * here and then thrown.
     */
    ParseException m_ParseException;

    /**
     * Line number used in every custom error message: the end line that the char stream reports,
     * which is the line of the most recently read input.
     */
    int getLine() {
        return m_CharStream.getEndLine();
    }

    /**
     * Reads one kind 90 or 112 token as a byte. An image starting with 0x or 0X is parsed as hex
     * after its two prefix characters are dropped, any other image as decimal, and the result must
     * lie in 0..255. The cast keeps the low eight bits, so 0xFF gives 255 and then (byte) -1.
     */
    public final byte byteValue() throws ParseException {
        Token t = null;
        int value = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;
        String posMsg = "0x";

        // jj_ntk caches the kind of the next token, and -1 means it has not been fetched yet;
        // jj_ntk() peeks at that token without consuming it.
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                t = jj_consume_token(90);
                break;
            case 112:
                t = jj_consume_token(112);
                break;
            default:
                // Stamps choice point 49 with the current token count, so generateParseException
                // adds kinds 90 and 112 to the expected list for this position.
                jj_la1[49] = jj_gen;
                // Passing kind -1 makes jj_consume_token take its mismatch path for any token kind
                // from 0 upward, and that path throws the detailed expected-token exception; the
                // plain throw after it is only a fallback.
                jj_consume_token(-1);
                throw new ParseException();
        }
        if (t.image.toLowerCase().startsWith(posMsg)) {
            try {
                // Hex example: 0x80000000 leaves 80000000, which parseInt with radix 16 rejects
                // because it exceeds 2147483647, so the message shows the int limits in hex.
                value = Integer.parseInt(t.image.substring(2), 16);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                // Message arguments are the line, then the int limits written as 0x80000000 and
                // 0x7fffffff.
                arguments[1] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x80000000)).toString();
                arguments[2] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x7fffffff)).toString();
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }

        } else {
            try {
                value = Integer.parseInt(t.image);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                // The decimal limits appear as -2147483648 and 2147483647.
                arguments[1] = Integer.toString(0x80000000);
                arguments[2] = Integer.toString(0x7fffffff);
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }
        }
        // This range check runs on the parsed int, so 256 and -1 both parse but fail here with the
        // invalid-byte message.
        if (value >= 0 && value <= 255) {
            return (byte) value;
        } else {
            arguments[0] = new Integer(getLine());
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_BYTE"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
    }

    /**
     * Returns a cache-flush code. A kind 90 token is parsed as an int and a kind 93 token as a
     * double, and both are mapped by getCacheFlushModifierValue. Kind 63 gives 0, and kind 64
     * gives 15, a code that no number maps to. Numbers outside the mapping table, such as 3 or
     * 0.3, raise the invalid-modifier error.
     */
    public final int cacheFlushValue() throws ParseException {
        Token t = null;
        int value = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;
        double dValue = 0.0D;
        String posMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                t = jj_consume_token(90);
                try {
                    value = Integer.parseInt(t.image);
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                // The int widens to double for the lookup, so 10 becomes 10.0 and maps to 8.
                value = getCacheFlushModifierValue(value);
                if (value != -1) {
                    return value;
                } else {
                    arguments[0] = new Integer(getLine());
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_CACHE_FLUSH_MODIFIER"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
            case 93:
                t = jj_consume_token(93);
                // The lookup compares doubles exactly, so 1.50 maps like 1.5 to code 5, while 0.3
                // returns -1.
                dValue = Double.valueOf(t.image).doubleValue();
                value = getCacheFlushModifierValue(dValue);
                if (value != -1) {
                    return value;
                } else {
                    arguments[0] = new Integer(getLine());
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_CACHE_FLUSH_MODIFIER"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
            case 63:
                t = jj_consume_token(63);
                return 0;
            case 64:
                t = jj_consume_token(64);
                return 15;
        }
        // Reached only when the next token is none of the four case kinds.
        jj_la1[48] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Public, so it can be called from outside the parser; the download statements also call it
     * when the executor fails. The flag takes effect once the current statement ends, and only
     * execute(boolean) and initialize clear it.
     */
    public void cancel() {
        m_ScriptCanceled = true;
    }

    /**
     * Parses one controller attribute for a show statement. Kinds 87, 86 and 39 take an argument
     * between kind 104 and kind 105 tokens and build NVSRAM attributes whose offset is
     * range-checked by nvsramOffset; the host form also reads a host-type index and kind 108
     * first. Kind 33 yields a plain Attribute(7).
     */
    public final Attribute contAttribute() throws ParseException {
        int hostTypeIndex = 0;
        int value = 0;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 87:
                jj_consume_token(87);
                jj_consume_token(104);
                hostTypeIndex = hostTypeIndex();
                jj_consume_token(108);
                // Type 33 limits the offset to 0..63. The global form below passes 34, the only
                // type that allows offsets up to 159.
                value = nvsramOffset(33);
                jj_consume_token(105);
                return new HostNVSRAMAttribute(hostTypeIndex, value);
            case 86:
                jj_consume_token(86);
                jj_consume_token(104);
                value = nvsramOffset(34);
                jj_consume_token(105);
                return new GlobalNVSRAMAttribute(value);
            case 39:
                jj_consume_token(39);
                jj_consume_token(104);
                value = nvsramOffset(6);
                jj_consume_token(105);
                return new NVSRAMAttribute(value);
            case 33:
                jj_consume_token(33);
                return new Attribute(7);
        }
        jj_la1[41] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Collects one or more controller attributes into m_AttributeList. The loop continues while
     * the next token can start another attribute; otherwise it stamps choice point 40 and returns,
     * leaving that token for the caller.
     */
    public final void contAttributeList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = contAttribute();
            m_AttributeList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 87:
                case 86:
                case 39:
                case 33:
                    break;
                default:
                    jj_la1[40] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Same loop shape for controller attribute-value pairs, which go into m_AttributePairList. The
     * continue set adds kinds 46 and 35, which have pair forms but no bare-attribute form.
     */
    public final void contAttributeValueList() throws ParseException {
        Attribute attribute = null;
        do {
            attribute = contAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 87:
                case 86:
                case 39:
                case 46:
                case 33:
                case 35:
                    break;
                default:
                    jj_la1[17] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Parses one controller setting following kind 111. The three NVSRAM forms accept either a
     * mask and a value separated by kind 108, or a value alone. Kinds 46, 35 and 33 each take a
     * single token of a fixed kind and keep its image.
     */
    public final Attribute contAttributeValuePair() throws ParseException {
        Token t = null;
        int value = 0;
        int mask = 0;
        int offset = 0;
        int hostTypeIndex = 0;
        String posMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 87:
                jj_consume_token(87);
                jj_consume_token(104);
                hostTypeIndex = hostTypeIndex();
                jj_consume_token(108);
                offset = nvsramOffset(33);
                jj_consume_token(105);
                jj_consume_token(111);
                // Two-token lookahead: a kind 90 or 112 token followed by kind 108 means a mask
                // comes first; anything else falls through to the single-value switch.
                if (jj_2_14(2)) {
                    // mask is an int holding the byte, so a negative byte widens here and setMask
                    // receives the same byte again after the cast back.
                    mask = byteValue();
                    jj_consume_token(108);
                    value = byteValue();
                    HostNVSRAMAttribute attribute = new HostNVSRAMAttribute(hostTypeIndex, offset);
                    attribute.setValue((byte) value);
                    attribute.setMask((byte) mask);
                    return attribute;
                } else {
                    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                        case 90:
                        case 112:
                            value = byteValue();
                            HostNVSRAMAttribute attribute = new HostNVSRAMAttribute(hostTypeIndex, offset);
                            attribute.setValue((byte) value);
                            return attribute;
                    }
                    jj_la1[19] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
            case 86:
                jj_consume_token(86);
                jj_consume_token(104);
                offset = nvsramOffset(34);
                jj_consume_token(105);
                jj_consume_token(111);
                if (jj_2_15(2)) {
                    mask = byteValue();
                    jj_consume_token(108);
                    value = byteValue();
                    GlobalNVSRAMAttribute attribute = new GlobalNVSRAMAttribute(offset);
                    attribute.setValue((byte) value);
                    attribute.setMask((byte) mask);
                    return attribute;
                } else {
                    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                        case 90:
                        case 112:
                            value = byteValue();
                            GlobalNVSRAMAttribute attribute = new GlobalNVSRAMAttribute(offset);
                            attribute.setValue((byte) value);
                            return attribute;
                    }
                    jj_la1[20] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
            case 39:
                jj_consume_token(39);
                jj_consume_token(104);
                offset = nvsramOffset(6);
                jj_consume_token(105);
                jj_consume_token(111);
                if (jj_2_13(2)) {
                    mask = byteValue();
                    jj_consume_token(108);
                    value = byteValue();
                    NVSRAMAttribute attribute = new NVSRAMAttribute(offset);
                    attribute.setValue((byte) value);
                    attribute.setMask((byte) mask);
                    return attribute;
                } else {
                    switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                        case 90:
                        case 112:
                            value = byteValue();
                            NVSRAMAttribute attribute = new NVSRAMAttribute(offset);
                            attribute.setValue((byte) value);
                            return attribute;
                    }
                    jj_la1[18] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
                }
            case 46:
                jj_consume_token(46);
                jj_consume_token(111);
                jj_consume_token(9);
                // token is the field holding the last consumed token, which is the kind 9 token
                // here, so the value's image is stored and the key's image is not.
                return new BooleanAttributeValuePair(1, token.image);
            case 35:
                jj_consume_token(35);
                jj_consume_token(111);
                jj_consume_token(45);
                return new StringAttributeValuePair(0, token.image);
            case 33:
                jj_consume_token(33);
                jj_consume_token(111);
                jj_consume_token(71);
                return new StringAttributeValuePair(7, token.image);
        }
        jj_la1[21] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Returns the image of a kind 28 or 29 token unchanged; callers pass it on as the controller
     * identifier.
     */
    public final String controllerSpec() throws ParseException {
        Token t = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 28:
                t = jj_consume_token(28);
                return t.image;
            case 29:
                t = jj_consume_token(29);
                return t.image;
        }
        jj_la1[13] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Expects kinds 13, 25 and 23, a kind 90 pool token between kinds 104 and 105, the attribute
     * pairs, and kind 106. The pool image is converted only on real runs, so a syntax-only pass
     * does not report a pool number that parseInt would reject.
     */
    public final void createAutoVolumeStatement() throws ParseException, ScriptException {
        Token t = null;
        int poolID;
        Object[] arguments = new Object[3];
        String preMsg = null;

        jj_consume_token(13);
        jj_consume_token(25);
        jj_consume_token(23);
        jj_consume_token(104);
        t = jj_consume_token(90);
        jj_consume_token(105);
        createVolumeAttributeValueList();
        jj_consume_token(106);
        if (m_SyntaxCheckOnly) {
            return;
        }
        try {
            poolID = Integer.parseInt(t.image);
            m_Executor.createVolumeAuto(poolID, m_AttributePairList);
        } catch (NumberFormatException e) {
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
    }

    /**
     * Kinds 13, 25 and 26 select this form. The volume group number comes from volumeGroupSpec and
     * is passed to the executor with the collected pairs.
     */
    public final void createFreeExtentVolumeStatement() throws ParseException, ScriptException {
        int volumeGroup = 0;
        jj_consume_token(13);
        jj_consume_token(25);
        jj_consume_token(26);
        jj_consume_token(104);
        volumeGroup = volumeGroupSpec();
        jj_consume_token(105);
        createVolumeAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.createVolumeOnExistingGroup(volumeGroup, m_AttributePairList);
        }
    }

    /**
     * Kind 21 or 22 after kinds 13 and 25 leads to a list of drives. driveList fills m_DriveList,
     * which the executor receives together with the pairs.
     */
    public final void createManualVolumeStatement() throws ParseException, ScriptException {
        jj_consume_token(13);
        jj_consume_token(25);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 21:
                jj_consume_token(21);
                break;
            case 22:
                jj_consume_token(22);
                break;
            default:
                jj_la1[7] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(104);
        driveList();
        jj_consume_token(105);
        createVolumeAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.createVolumeManual(m_DriveList, m_AttributePairList);
        }
    }

    /**
     * Fills m_AttributePairList with one or more volume-creation pairs, continuing while the next
     * token is one of the seven kinds that start createVolumeAttributeValuePair.
     */
    public final void createVolumeAttributeValueList() throws ParseException {
        Attribute attribute = null;
        do {
            attribute = createVolumeAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 37:
                case 83:
                case 80:
                case 77:
                case 72:
                case 65:
                case 53:
                    break;
                default:
                    jj_la1[32] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Parses one key-value pair for volume creation and wraps it in a typed pair tagged with a
     * fixed code. The same key keeps the same code across statement kinds, for example 13 for the
     * user label and 12 for the controller.
     */
    public final Attribute createVolumeAttributeValuePair() throws ParseException {
        Token t = null;
        String s = null;
        int capacityValue = 0;
        String capacityModifier = null;
        int segmentSize = 0;
        int raidLevel = 0;
        String posMsg = null;
        Object[] arguments = new Object[3];
        String preMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 53:
                jj_consume_token(53);
                CapacityAttributeValuePair attribute = new CapacityAttributeValuePair(20);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        break;
                    case 93:
                        jj_consume_token(93);
                        break;
                    default:
                        jj_la1[33] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                // Both value kinds go through Double.valueOf, so whole and fractional numbers are
                // stored alike; for example, 2 becomes 2.0.
                attribute.setValue(Double.valueOf(token.image));
                // t stays null unless a capacity modifier follows
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 54:
                        t = jj_consume_token(54);
                        break;
                    default:
                        jj_la1[34] = jj_gen;
                        break;
                }
                // Without a kind 54 modifier, the unit falls back to the bytes modifier text from
                // Resource.
                if (t == null) {
                    attribute.setCapacityModifier(Resource.getString("SE_CAPACITY_MODIFIER_BYTES"));
                } else {
                    attribute.setCapacityModifier(token.image);
                }
                return attribute;
            case 65:
                jj_consume_token(65);
                jj_consume_token(111);
                jj_consume_token(66);
                // True only when the kind 66 image equals default, ignoring case; any other image
                // of that kind yields false.
                return new BooleanAttributeValuePair(32, token.image.equalsIgnoreCase("default"));
            case 72:
                jj_consume_token(72);
                jj_consume_token(111);
                s = controllerSpec();
                return new StringAttributeValuePair(12, s);
            case 77:
                jj_consume_token(77);
                jj_consume_token(111);
                t = jj_consume_token(90);
                try {
                    // Any int is accepted as the segment size; no range is enforced while parsing.
                    segmentSize = Integer.parseInt(t.image);
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                return new IntegerAttributeValuePair(14, segmentSize);
            case 80:
                jj_consume_token(80);
                jj_consume_token(111);
                // raidLevel rejects anything other than 0, 1, 3 and 5.
                raidLevel = raidLevel();
                return new IntegerAttributeValuePair(26, raidLevel);
            case 83:
                jj_consume_token(83);
                jj_consume_token(111);
                jj_consume_token(84);
                return new StringAttributeValuePair(29, token.image);
            case 37:
                jj_consume_token(37);
                jj_consume_token(111);
                // userLabelLiteral limits the label to 30 characters.
                s = userLabelLiteral();
                return new StringAttributeValuePair(13, s);
        }
        jj_la1[35] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * All three forms start with kinds 13 and 25, so a three-token lookahead decides. A third
     * token of 21 or 22 means the manual form, and 26 means the free-extent form. Any other
     * statement starting with 13 is parsed as the automatic form, which then requires kind 23.
     */
    public final void createVolumeStatement() throws ParseException, ScriptException {
        if (jj_2_2(3)) {
            createManualVolumeStatement();
        } else if (jj_2_3(3)) {
            createFreeExtentVolumeStatement();
        } else {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 13:
                    createAutoVolumeStatement();
                    break;
                default:
                    jj_la1[4] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }
        }
    }

    /**
     * Both forms start with kind 10. A two-token lookahead picks the volume form when kind 25
     * follows; otherwise the group form is parsed, and it demands kind 26.
     */
    public final void deleteStatement() throws ParseException, ScriptException {
        if (jj_2_1(2)) {
            deleteVolumeStatement();
        } else {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 10:
                    deleteVolumeGroupStatement();
                    break;
                default:
                    jj_la1[3] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }
        }
    }

    /**
     * Deletes the volume group whose number volumeGroupSpec returns; the initial -1 is always
     * replaced or an exception is thrown before the executor call.
     */
    public final void deleteVolumeGroupStatement() throws ParseException, ScriptException {
        int volumeGroup = -1;
        jj_consume_token(10);
        jj_consume_token(26);
        jj_consume_token(104);
        volumeGroup = volumeGroupSpec();
        jj_consume_token(105);
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.deleteVolumeGroup(volumeGroup);
        }
    }

    /**
     * volumeSpec returns a kind 97 image unchanged, or a kind 96 image with its first and last
     * characters removed.
     */
    public final void deleteVolumeStatement() throws ParseException, ScriptException {
        String volume = null;
        jj_consume_token(10);
        jj_consume_token(25);
        jj_consume_token(104);
        volume = volumeSpec();
        jj_consume_token(105);
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.deleteVolume(volume);
        }
    }

    public final void disable_tracing() {
    }

    /**
     * Parses a drive position as tray and slot tokens separated by kind 108, a file name after
     * kinds 30 and 111, and a fixed kind 42 after kinds 89 and 111, then asks the executor to
     * download drive firmware.
     */
    public final void downloadDriveStatement() throws ParseException, ScriptException {
        Token tray = null;
        Token slot = null;
        String fileName = null;

        jj_consume_token(11);
        jj_consume_token(21);
        jj_consume_token(104);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                tray = jj_consume_token(90);
                break;
            case 112:
                tray = jj_consume_token(112);
                break;
            default:
                jj_la1[8] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(108);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                slot = jj_consume_token(90);
                break;
            case 112:
                slot = jj_consume_token(112);
                break;
            default:
                jj_la1[9] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(105);
        jj_consume_token(30);
        jj_consume_token(111);
        fileName = stringLiteral();
        jj_consume_token(89);
        jj_consume_token(111);
        jj_consume_token(42);
        jj_consume_token(106);
        // In syntax-check mode the tray and slot images are never converted, so a number that
        // parseInt rejects surfaces only on a real run.
        if (m_SyntaxCheckOnly) {
            return;
        }
        try {
            m_Executor.downloadDriveFirmware(Integer.parseInt(tray.image), Integer.parseInt(slot.image), fileName);
        } catch (ScriptException e) {
            cancel();
            e.setColumn(m_CharStream.getEndColumn());
            throw e;
        } catch (NumberFormatException e) {
            Object[] arguments = new Object[3];
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
    }

    /**
     * Kind 40 selects download type 0 and kind 41 selects type 1; the file name follows kind 111.
     */
    public final void downloadSArrayStatement() throws ParseException, ScriptException {
        int type = 0;
        String fileName = null;
        jj_consume_token(11);
        jj_consume_token(24);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 40:
                jj_consume_token(40);
                type = 0;
                break;
            case 41:
                jj_consume_token(41);
                type = 1;
                break;
            default:
                jj_la1[11] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(111);
        fileName = stringLiteral();
        jj_consume_token(106);
        if (m_SyntaxCheckOnly) {
            return;
        }
        try {
            m_Executor.downloadControllerFirmware(fileName, type);
        } catch (ScriptException e) {
            cancel();
            e.setColumn(m_CharStream.getEndColumn());
            throw e;
        }
    }

    /**
     * All three forms start with kind 11, and the second token decides: 24 for controller
     * firmware, 21 for a drive, 27 for a tray. If none matches, consuming kind -1 throws an
     * exception whose expected kinds come from the replayed lookaheads.
     */
    public final void downloadStatement() throws ParseException, ScriptException {
        if (jj_2_4(2)) {
            downloadSArrayStatement();
        } else if (jj_2_5(2)) {
            downloadDriveStatement();
        } else {
            if (jj_2_6(2)) {
                downloadTrayStatement();
                return;
            }
            jj_consume_token(-1);
            throw new ParseException();
        }
    }

    /**
     * Same shape as the drive download but with a single tray token, whose decimal value and the
     * file name go to downloadESMFirmware.
     */
    public final void downloadTrayStatement() throws ParseException, ScriptException {
        String fileName = null;
        Token t = null;

        jj_consume_token(11);
        jj_consume_token(27);
        jj_consume_token(104);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                t = jj_consume_token(90);
                break;
            case 112:
                t = jj_consume_token(112);
                break;
            default:
                jj_la1[10] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(105);
        jj_consume_token(30);
        jj_consume_token(111);
        fileName = stringLiteral();
        jj_consume_token(89);
        jj_consume_token(111);
        jj_consume_token(42);
        jj_consume_token(106);
        if (m_SyntaxCheckOnly) {
            return;
        }
        try {
            m_Executor.downloadESMFirmware(Integer.parseInt(t.image), fileName);
        } catch (ScriptException e) {
            cancel();
            e.setColumn(m_CharStream.getEndColumn());
            throw e;
        } catch (NumberFormatException e) {
            Object[] arguments = new Object[3];
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
    }

    /**
     * Bare drive attribute: only kind 35 is accepted, and it becomes Attribute(0).
     * volGroupAttribute and volumeAttribute have the same shape.
     */
    public final Attribute driveAttribute() throws ParseException {
        jj_consume_token(35);
        return new Attribute(0);
    }

    /**
     * Collects one or more kind 35 attributes into m_AttributeList, stopping at the first token of
     * any other kind.
     */
    public final void driveAttributeList() throws ParseException {
        Attribute attribute = null;
        do {
            attribute = driveAttribute();
            m_AttributeList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 35:
                    break;
                default:
                    jj_la1[44] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Collects drive pairs. Each pair must start with kind 62, and the loop runs while another
     * kind 62 token follows.
     */
    public final void driveAttributeValueList() throws ParseException {
        Attribute attribute = null;
        do {
            attribute = driveAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 62:
                    break;
                default:
                    jj_la1[37] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Stores the image of the kind 9 token under code 11.
     */
    public final Attribute driveAttributeValuePair() throws ParseException {
        jj_consume_token(62);
        jj_consume_token(111);
        jj_consume_token(9);
        return new BooleanAttributeValuePair(11, token.image);
    }

    /**
     * Adds one or more tray-slot positions to m_DriveList. Another position is read whenever the
     * next token is kind 90 or 112, so positions need no separator token.
     */
    public final void driveList() throws ParseException {
        TraySlot traySlot = null;
        do {
            traySlot = driveSpec();
            m_DriveList.addElement(traySlot);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 90:
                case 112:
                    break;
                default:
                    jj_la1[15] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * The tray may be kind 90 or 112, but the slot must be kind 90. Both images go through decimal
     * Integer.parseInt with no prefix handling, unlike byteValue.
     */
    public final TraySlot driveSpec() throws ParseException {
        TraySlot traySlot = new TraySlot();
        Token tray = null;
        Token slot = null;
        Object[] arguments = new Object[3];
        String posMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                tray = jj_consume_token(90);
                break;
            case 112:
                tray = jj_consume_token(112);
                break;
            default:
                jj_la1[16] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(108);
        slot = jj_consume_token(90);
        try {
            traySlot.setTray(Integer.parseInt(tray.image));
            traySlot.setSlot(Integer.parseInt(slot.image));
        } catch (NumberFormatException e) {
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
        return traySlot;
    }

    public final void enable_tracing() {
    }

    /**
     * Parses the whole script without resetting any flags; returns 0 when the end is reached and 1
     * when the run was canceled.
     */
    public final int execute() throws ParseException, ScriptException {
        int result = 0;
        result = statementList();
        return result;
    }

    /**
     * Entry point for a run. It sets syntax-only mode, clears any earlier cancel, and turns
     * stop-on-error off, so each run starts from the same state until an on-error statement
     * changes it.
     */
    public int execute(boolean syntaxCheckOnly) throws ScriptException {
        int result = 0;
        m_SyntaxCheckOnly = syntaxCheckOnly;
        m_ScriptCanceled = false;
        m_Executor.setStopOnError(false);
        try {
            result = execute();
        } catch (TokenMgrError err) {
            throw new ParseException(err.getMessage());
        }
        return result;
    }

    /**
     * Builds the error for the current token, with a one-element sequence for each candidate kind.
     * Candidates come from the failed consume (jj_kind), from every choice point whose jj_la1
     * entry equals jj_gen, and from the replayed lookaheads. Example: if controllerSpec failed
     * here, jj_la1[13] matches and the mask 0x30000000 in jj_la1_0 sets bits 28 and 29, so kinds
     * 28 and 29 are added.
     */
    public final ParseException generateParseException() {
        jj_expentries.removeAllElements();
        boolean la1tokens[] = new boolean[113];
        for (int i = 0; i < 113; i++) {
            la1tokens[i] = false;
        }

        // jj_kind is reset so a later error does not list this kind again.
        if (jj_kind >= 0) {
            la1tokens[jj_kind] = true;
            jj_kind = -1;
        }
        // Kind k sits in array k / 32 at bit k % 32. The four arrays cover kinds 0 to 127, of
        // which the first 113 are used.
        for (int i = 0; i < 50; i++) {
            if (jj_la1[i] == jj_gen) {
                for (int j = 0; j < 32; j++) {
                    if ((jj_la1_0[i] & 1 << j) != 0) {
                        la1tokens[j] = true;
                    }
                    if ((jj_la1_1[i] & 1 << j) != 0) {
                        la1tokens[32 + j] = true;
                    }
                    if ((jj_la1_2[i] & 1 << j) != 0) {
                        la1tokens[64 + j] = true;
                    }
                    if ((jj_la1_3[i] & 1 << j) != 0) {
                        la1tokens[96 + j] = true;
                    }
                }

            }
        }

        for (int i = 0; i < 113; i++) {
            if (la1tokens[i]) {
                jj_expentry = new int[1];
                jj_expentry[0] = i;
                jj_expentries.addElement(jj_expentry);
            }
        }

        // Rescanning appends multi-token sequences from the lookaheads to the same list;
        // jj_add_error_token(0, 0) then flushes the last sequence still being built.
        jj_endpos = 0;
        jj_rescan_token();
        jj_add_error_token(0, 0);
        int exptokseq[][] = new int[jj_expentries.size()][];
        for (int i = 0; i < jj_expentries.size(); i++) {
            exptokseq[i] = (int[]) jj_expentries.elementAt(i);
        }

        // tokenImage is the display table inherited from ScriptParserConstants.
        return new ParseException(token, exptokseq, tokenImage);
    }

    /**
     * Maps exact values to codes: 0 gives 0, 0.25 gives 1, 0.5 gives 2, 0.75 gives 3, 1 gives 4,
     * 1.5 gives 5, 2 gives 6, 5 gives 7, 10 gives 8, 20 gives 9, 60 gives 10, 120 gives 11, 300
     * gives 12, 1200 gives 13 and 3600 gives 14. Anything else, such as 30, gives -1, which
     * callers report as an invalid modifier.
     */
    private int getCacheFlushModifierValue(double dValue) {
        int value = 0;
        value = dValue == 0.0D ? 0 : dValue != 0.25D ? dValue != 0.5D ? dValue != 0.75D ? dValue != 1.0D ? dValue != 1.5D ? dValue != 2D ? dValue != 5D ? dValue != 10D ? dValue != 20D ? dValue != 60D ? dValue != 120D ? dValue != 300D ? dValue != 1200D ? dValue != 3600D ? -1 : 14 : 13 : 12 : 11 : 10 : 9 : 8 : 7 : 6 : 5 : 4 : 3 : 2 : 1;
        return value;
    }

    /**
     * Advances past the next token, reusing one already linked by a lookahead before asking the
     * token manager. It invalidates the cached kind and bumps jj_gen, so earlier choice-point
     * stamps no longer match.
     */
    public final Token getNextToken() {
        if (token.next != null) {
            token = token.next;
        } else {
            token = token.next = token_source.getNextToken();
        }
        jj_ntk = -1;
        jj_gen++;
        return token;
    }

    /**
     * Returns the token index positions ahead without consuming anything. It starts from the scan
     * position while lookingAhead is true and from the current token otherwise; index 0 returns
     * that starting token. Tokens fetched here are linked into the chain, so later consumption
     * reuses them.
     */
    public final Token getToken(int index) {
        Token t = lookingAhead ? jj_scanpos : token;
        for (int i = 0; i < index; i++) {
            if (t.next != null) {
                t = t.next;
            } else {
                t = t.next = token_source.getNextToken();
            }
        }

        return t;
    }

    /**
     * Same hex-or-decimal parsing as byteValue but without a range check, so any int that parses
     * is returned as the index.
     */
    public final int hostTypeIndex() throws ParseException {
        Token tt = null;
        int value = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;
        String posMsg = "0x";
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                tt = jj_consume_token(90);
                break;
            case 112:
                tt = jj_consume_token(112);
                break;
            default:
                jj_la1[45] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        if (tt.image.toLowerCase().startsWith(posMsg)) {
            try {
                value = Integer.parseInt(tt.image.substring(2), 16);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                arguments[1] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x80000000)).toString();
                arguments[2] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x7fffffff)).toString();
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }
        } else {
            try {
                value = Integer.parseInt(tt.image);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                arguments[1] = Integer.toString(0x80000000);
                arguments[2] = Integer.toString(0x7fffffff);
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }
        }
        return value;
    }

    /**
     * Prepares for a new script on cStream: fresh vectors, cleared flags, and ReInit so the token
     * manager and all lookahead state restart. The executor is kept.
     */
    public void initialize(CharStream cStream) {
        m_AttributePairList = new Vector();
        m_AttributeList = new Vector();
        m_DriveList = new Vector();
        m_SyntaxCheckOnly = false;
        m_ScriptCanceled = false;
        m_CharStream = cStream;
        ReInit(m_CharStream);
    }

    /**
     * Lookahead entry: it sets a budget of xla tokens, scans from the current token without
     * consuming, and returns true when the scan did not fail. jj_save records the attempt in slot
     * 0 so that an error at this position can replay it. Each other jj_2_N method is the same
     * apart from its scan routine and its slot, which is N - 1.
     */
    private final boolean jj_2_1(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_1();
        jj_save(0, xla);
        return retval;
    }

    private final boolean jj_2_10(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_10();
        jj_save(9, xla);
        return retval;
    }

    private final boolean jj_2_11(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_11();
        jj_save(10, xla);
        return retval;
    }

    private final boolean jj_2_12(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_12();
        jj_save(11, xla);
        return retval;
    }

    private final boolean jj_2_13(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_13();
        jj_save(12, xla);
        return retval;
    }

    private final boolean jj_2_14(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_14();
        jj_save(13, xla);
        return retval;
    }

    private final boolean jj_2_15(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_15();
        jj_save(14, xla);
        return retval;
    }

    private final boolean jj_2_2(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_2();
        jj_save(1, xla);
        return retval;
    }

    private final boolean jj_2_3(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_3();
        jj_save(2, xla);
        return retval;
    }

    private final boolean jj_2_4(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_4();
        jj_save(3, xla);
        return retval;
    }

    private final boolean jj_2_5(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_5();
        jj_save(4, xla);
        return retval;
    }

    private final boolean jj_2_6(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_6();
        jj_save(5, xla);
        return retval;
    }

    private final boolean jj_2_7(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_7();
        jj_save(6, xla);
        return retval;
    }

    private final boolean jj_2_8(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_8();
        jj_save(7, xla);
        return retval;
    }

    private final boolean jj_2_9(int xla) {
        jj_la = xla;
        jj_lastpos = jj_scanpos = token;
        boolean retval = !jj_3_9();
        jj_save(8, xla);
        return retval;
    }

    /**
     * Scan routines return true on a mismatch. This one checks kind 10, then kind 25.
     */
    private final boolean jj_3R_14() {
        if (jj_scan_token(10)) {
            return true;
        }
        // jj_la reaches 0 once xla tokens have been scanned; returning false here accepts the
        // prefix seen so far as a match.
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(25)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_15() {
        if (jj_scan_token(13)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(25)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        // Ordered alternative: if the kind 21 scan fails, the scan position is restored from xsp
        // and kind 22 is tried from the same token.
        Token xsp = jj_scanpos;
        if (jj_3R_27()) {
            jj_scanpos = xsp;
            if (jj_3R_28()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Matches the sequence 13, 25, 26, which selects the free-extent create form.
     */
    private final boolean jj_3R_16() {
        if (jj_scan_token(13)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(25)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(26)) {
            return true;
        }
        return false;
    }

    /**
     * The sequences 11 then 24, 11 then 21, and 11 then 27 (this routine and the next two)
     * separate the three download forms.
     */
    private final boolean jj_3R_17() {
        if (jj_scan_token(11)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(24)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_18() {
        if (jj_scan_token(11)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(21)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_19() {
        if (jj_scan_token(11)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(27)) {
            return true;
        }
        return false;
    }

    /**
     * The 14-prefixed scans (14 followed by 24, 20, 25 or 26) pick the set form, and the
     * 16-prefixed ones (16 followed by 24 or 20) pick the show form.
     */
    private final boolean jj_3R_20() {
        if (jj_scan_token(14)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(24)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_21() {
        if (jj_scan_token(14)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(20)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_22() {
        if (jj_scan_token(14)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(25)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_23() {
        if (jj_scan_token(14)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(26)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_24() {
        if (jj_scan_token(16)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(24)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_25() {
        if (jj_scan_token(16)) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(20)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts kind 90, or else kind 112 after restoring the scan position; it is used for the
     * first token of a mask-and-value pair.
     */
    private final boolean jj_3R_26() {
        Token xsp = jj_scanpos;
        if (jj_3R_29()) {
            jj_scanpos = xsp;
            if (jj_3R_30()) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private final boolean jj_3R_27() {
        if (jj_scan_token(21)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_28() {
        if (jj_scan_token(22)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_29() {
        if (jj_scan_token(90)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3R_30() {
        if (jj_scan_token(112)) {
            return true;
        }
        return false;
    }

    /**
     * Each jj_3_N wraps the routine for lookahead slot N - 1, so that jj_rescan_token can replay
     * it by index.
     */
    private final boolean jj_3_1() {
        if (jj_3R_14()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_10() {
        if (jj_3R_23()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_11() {
        if (jj_3R_24()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_12() {
        if (jj_3R_25()) {
            return true;
        }
        return false;
    }

    /**
     * Scans a kind 90 or 112 token followed by kind 108. jj_3_14 and jj_3_15 make the same test
     * for the host and global NVSRAM pairs.
     */
    private final boolean jj_3_13() {
        if (jj_3R_26()) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(108)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_14() {
        if (jj_3R_26()) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(108)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_15() {
        if (jj_3R_26()) {
            return true;
        }
        if (jj_la == 0 && jj_scanpos == jj_lastpos) {
            return false;
        }
        if (jj_scan_token(108)) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_2() {
        if (jj_3R_15()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_3() {
        if (jj_3R_16()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_4() {
        if (jj_3R_17()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_5() {
        if (jj_3R_18()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_6() {
        if (jj_3R_19()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_7() {
        if (jj_3R_20()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_8() {
        if (jj_3R_21()) {
            return true;
        }
        return false;
    }

    private final boolean jj_3_9() {
        if (jj_3R_22()) {
            return true;
        }
        return false;
    }

    /**
     * Builds token sequences during rescans. A kind at position jj_endpos + 1 extends the current
     * sequence. Any other position first stores the current sequence in jj_expentries unless an
     * equal one is already there, then restarts the sequence so it ends with this kind at pos.
     * Positions of 100 or more are ignored because jj_lasttokens holds 100 entries.
     */
    private void jj_add_error_token(int kind, int pos) {
        if (pos >= 100) {
            return;
        }
        if (pos == jj_endpos + 1) {
            jj_lasttokens[jj_endpos++] = kind;
        } else if (jj_endpos != 0) {
            jj_expentry = new int[jj_endpos];
            for (int i = 0; i < jj_endpos; i++) {
                jj_expentry[i] = jj_lasttokens[i];
            }

            // The duplicate check compares length, then each element; the first full match ends
            // the search.
            boolean exists = false;
            for (Enumeration e = jj_expentries.elements(); e.hasMoreElements();) {
                int oldentry[] = (int[]) e.nextElement();
                if (oldentry.length == jj_expentry.length) {
                    exists = true;
                    for (int i = 0; i < jj_expentry.length; i++) {
                        if (oldentry[i] != jj_expentry[i]) {
                            exists = false;
                            break;
                        }
                    }

                    if (exists) {
                        break;
                    }
                }
            }

            if (!exists) {
                jj_expentries.addElement(jj_expentry);
            }
            // pos 0 only flushes; generateParseException uses it to close the last sequence.
            if (pos != 0) {
                jj_lasttokens[(jj_endpos = pos) - 1] = kind;
            }
        }
    }

    /**
     * Advances to the next token, reusing one already linked by a lookahead, and checks its kind.
     * On a match jj_gen increases. On a mismatch the position is restored, so the error points at
     * the token that was still expected, and jj_kind keeps the wanted kind for the message.
     */
    private final Token jj_consume_token(int kind) throws ParseException {
        Token oldToken;
        if ((oldToken = token).next != null) {
            token = token.next;
        } else {
            token = token.next = token_source.getNextToken();
        }
        jj_ntk = -1;
        if (token.kind == kind) {
            jj_gen++;
            // On every 101st matched token the counter restarts, and lookahead records stamped
            // before the current position drop their start-token reference, so the part of the
            // chain already passed is no longer held by them.
            if (++jj_gc > 100) {
                jj_gc = 0;
                for (int i = 0; i < jj_2_rtns.length; i++) {
                    for (JJCalls c = jj_2_rtns[i]; c != null; c = c.next) {
                        if (c.gen < jj_gen) {
                            c.first = null;
                        }
                    }

                }

            }
            return token;
        }
        token = oldToken;
        jj_kind = kind;
        throw generateParseException();
    }

    /**
     * Peeks at the next token's kind, fetching and linking the token if needed, and caches the
     * kind in jj_ntk until the next consume.
     */
    private final int jj_ntk() {
        if ((jj_nt = token.next) == null) {
            return jj_ntk = (token.next = token_source.getNextToken()).kind;
        } else {
            return jj_ntk = jj_nt.kind;
        }
    }

    /**
     * Runs only while an error is being built. Each saved lookahead whose gen is beyond jj_gen is
     * replayed from its start token with its original budget. jj_rescan is set meanwhile, so
     * jj_scan_token logs each kind tried at each distance from the current token.
     */
    private final void jj_rescan_token() {
        jj_rescan = true;
        for (int i = 0; i < 15; i++) {
            JJCalls p = jj_2_rtns[i];
            do {
                if (p.gen > jj_gen) {
                    jj_la = p.arg;
                    jj_lastpos = jj_scanpos = p.first;
                    switch (i) {
                        case 0:
                            jj_3_1();
                            break;

                        case 1:
                            jj_3_2();
                            break;

                        case 2:
                            jj_3_3();
                            break;

                        case 3:
                            jj_3_4();
                            break;

                        case 4:
                            jj_3_5();
                            break;

                        case 5:
                            jj_3_6();
                            break;

                        case 6:
                            jj_3_7();
                            break;

                        case 7:
                            jj_3_8();
                            break;

                        case 8:
                            jj_3_9();
                            break;

                        case 9:
                            jj_3_10();
                            break;

                        case 10:
                            jj_3_11();
                            break;

                        case 11:
                            jj_3_12();
                            break;

                        case 12:
                            jj_3_13();
                            break;

                        case 13:
                            jj_3_14();
                            break;

                        case 14:
                            jj_3_15();
                            break;
                    }
                }
                p = p.next;
            } while (p != null);
        }

        jj_rescan = false;
    }

    /**
     * Finds a record in slot index that no longer reaches past the current position, or appends a
     * new one. It stores the start token, the budget, and gen = jj_gen + xla - jj_la. Example: a
     * two-token lookahead that scanned both tokens leaves jj_la at 0, so gen is jj_gen + 2, and
     * the record is replayed only while fewer than two tokens have since been consumed.
     */
    private final void jj_save(int index, int xla) {
        JJCalls p;
        for (p = jj_2_rtns[index]; p.gen > jj_gen;) {
            if (p.next == null) {
                p = p.next = new JJCalls();
                break;
            }
            p = p.next;
        }

        p.gen = (jj_gen + xla) - jj_la;
        p.first = token;
        p.arg = xla;
    }

    /**
     * Moves the scan pointer by one token. At the frontier it spends one unit of budget and
     * fetches the next token if none is linked; behind the frontier (after a restore) it just
     * follows links. Returns true when the token is not of the wanted kind.
     */
    private final boolean jj_scan_token(int kind) {
        if (jj_scanpos == jj_lastpos) {
            jj_la--;
            if (jj_scanpos.next == null) {
                jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
            } else {
                jj_lastpos = jj_scanpos = jj_scanpos.next;
            }
        } else {
            jj_scanpos = jj_scanpos.next;
        }
        // In rescan mode the distance from the current token to the scanned one is counted and
        // logged with the kind; if the scanned token cannot be reached from token, nothing is
        // logged.
        if (jj_rescan) {
            int i = 0;
            Token tok = token;
            while (tok != null && tok != jj_scanpos) {
                i++;
                tok = tok.next;
            }
            if (tok != null) {
                jj_add_error_token(kind, i);
            }
        }
        return jj_scanpos.kind != kind;
    }

    /**
     * Parses an offset the way byteValue parses a byte (hex after 0x or 0X, decimal otherwise) and
     * limits it by attribute type: type 34 allows 0..159 and every other type allows 0..63.
     * Example: 0x40 is 64, which fails for type 33 but passes for type 34.
     */
    public final int nvsramOffset(int attributeType) throws ParseException {
        Token t = null;
        int value = 0;
        int maxOffset = 64;
        Object[] arguments = new Object[3];
        String preMsg = null;
        String posMsg = "0x";

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                t = jj_consume_token(90);
                break;
            case 112:
                t = jj_consume_token(112);
                break;
            default:
                jj_la1[46] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        if (t.image.toLowerCase().startsWith(posMsg)) {
            try {
                value = Integer.parseInt(t.image.substring(2), 16);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                arguments[1] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x80000000)).toString();
                arguments[2] = (new StringBuffer(String.valueOf(posMsg))).append(Integer.toHexString(0x7fffffff)).toString();
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }
        } else {
            try {
                value = Integer.parseInt(t.image);
            } catch (NumberFormatException e) {
                arguments[0] = Integer.toString(getLine());
                arguments[1] = Integer.toString(0x80000000);
                arguments[2] = Integer.toString(0x7fffffff);
                String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                m_ParseException = new ParseException(message);
                throw m_ParseException;
            }
        }

        switch (attributeType) {
            case 34:
                maxOffset = 160;
                break;

            default:
                maxOffset = 64;
                break;
        }
        if (value < 0 || value >= maxOffset) {
            arguments[0] = new Integer(getLine());
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_NVSRAM_OFFSET"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        } else {
            return value;
        }
    }

    /**
     * Expects kinds 18 and 17, then kind 31, which sets stop-on-error false, or kind 32, which
     * sets it true. The setting is sent to the executor even in syntax-check mode, so an executor
     * must be present.
     */
    public final void onErrorStatement() throws ParseException {
        boolean state = false;

        jj_consume_token(18);
        jj_consume_token(17);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 31:
                jj_consume_token(31);
                state = false;
                break;
            case 32:
                jj_consume_token(32);
                state = true;
                break;
            default:
                jj_la1[2] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(106);
        m_Executor.setStopOnError(state);
    }

    /**
     * Accepts a kind 90 or 112 token, reads its image through the token field with decimal
     * parseInt, and allows only 0, 1, 3 or 5; values such as 2 or 6 parse but fail the check.
     */
    public final int raidLevel() throws ParseException {
        int level = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 90:
                jj_consume_token(90);
                break;
            case 112:
                jj_consume_token(112);
                break;
            default:
                jj_la1[47] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        try {
            level = Integer.parseInt(token.image);
        } catch (NumberFormatException e) {
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
        if (level != 0 && level != 1 && level != 3 && level != 5) {
            arguments[0] = new Integer(getLine());
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_RAID_LEVEL"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        } else {
            return level;
        }
    }

    /**
     * Expects kinds 15 and 20, a controller id between kinds 104 and 105, and kind 106; the id is
     * passed to resetController only on real runs.
     */
    public final void resetControllerStatement() throws ParseException, ScriptException {
        String controller = null;

        jj_consume_token(15);
        jj_consume_token(20);
        jj_consume_token(104);
        controller = controllerSpec();
        jj_consume_token(105);
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.resetController(controller);
        }
    }

    public final void resetStatement() throws ParseException, ScriptException {
        resetControllerStatement();
    }

    /**
     * Kind 88 yields a HostTypeTableAttribute; kinds 36, 38 and 47 yield plain attributes with
     * codes 8, 9 and 1.
     */
    public final Attribute sArrayAttribute() throws ParseException {
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 88:
                jj_consume_token(88);
                return new HostTypeTableAttribute();
            case 36:
                jj_consume_token(36);
                return new Attribute(8);
            case 38:
                jj_consume_token(38);
                return new Attribute(9);
            case 47:
                jj_consume_token(47);
                return new Attribute(1);
        }
        jj_la1[39] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Collects one or more SArray attributes into m_AttributeList while the next token is one of
     * the four kinds that sArrayAttribute accepts.
     */
    public final void sArrayAttributeList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = sArrayAttribute();
            m_AttributeList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 88:
                case 36:
                case 38:
                case 47:
                    break;
                default:
                    jj_la1[38] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * The continue set lists exactly the ten kinds that sArrayAttributeValuePair can start with.
     */
    public final void sArrayAttributeValueList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = sArrayAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 49:
                case 56:
                case 57:
                case 74:
                case 79:
                case 37:
                case 44:
                case 46:
                case 55:
                case 68:
                    break;

                default:
                    jj_la1[22] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Each branch consumes the key and kind 111, then a value. Integer values use decimal parseInt
     * on the token field's image, whether the token is kind 90 or 112.
     */
    public final Attribute sArrayAttributeValuePair() throws ParseException {
        Token t = null;
        int value = 0;
        String posMsg = null;
        String s = null;
        Object[] arguments = new Object[3];
        String preMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 68:
                jj_consume_token(68);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        try {
                            value = Integer.parseInt(token.image);
                        } catch (NumberFormatException e) {
                            arguments[0] = Integer.toString(getLine());
                            arguments[1] = Integer.toString(0x80000000);
                            arguments[2] = Integer.toString(0x7fffffff);
                            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                            m_ParseException = new ParseException(message);
                            throw m_ParseException;
                        }
                        IntegerAttributeValuePair attribute1 = new IntegerAttributeValuePair(21);
                        attribute1.setValue(value);
                        return attribute1;
                    // Kind 58 in place of a number stores 0 under the same code 21.
                    case 58:
                        jj_consume_token(58);
                        IntegerAttributeValuePair attribute2 = new IntegerAttributeValuePair(21);
                        attribute2.setValue(0);
                        return attribute2;
                }
                jj_la1[23] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
            case 79:
                jj_consume_token(79);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(23, token.image);
            case 56:
                jj_consume_token(56);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        break;
                    case 112:
                        jj_consume_token(112);
                        break;
                    default:
                        jj_la1[25] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                try {
                    value = Integer.parseInt(token.image);
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                // Keys 56 and 57 both accept 0..100 inclusive; 101 fails with the demand-flush
                // message for either key.
                if (value < 0 || value > 100) {
                    arguments[0] = new Integer(getLine());
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_DEMAND_FLUSH_VALUE"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                } else {
                    IntegerAttributeValuePair attribute = new IntegerAttributeValuePair(22);
                    attribute.setValue(value);
                    return attribute;
                }
            case 57:
                jj_consume_token(57);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        break;
                    case 112:
                        jj_consume_token(112);
                        break;
                    default:
                        jj_la1[26] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                try {
                    value = Integer.parseInt(token.image);
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                if (value < 0 || value > 100) {
                    arguments[0] = new Integer(getLine());
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_DEMAND_FLUSH_VALUE"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                } else {
                    IntegerAttributeValuePair attribute = new IntegerAttributeValuePair(24);
                    attribute.setValue(value);
                    return attribute;
                }
            case 44:
                jj_consume_token(44);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(10, token.image);
            case 55:
                jj_consume_token(55);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(31, token.image);
            case 74:
                jj_consume_token(74);
                jj_consume_token(111);
                s = stringLiteral();
                return new StringAttributeValuePair(30, s);
            case 49:
                jj_consume_token(49);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        break;
                    case 112:
                        jj_consume_token(112);
                        break;
                    default:
                        jj_la1[24] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                try {
                    value = Integer.parseInt(token.image);
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                // Code 3 takes any int that parses.
                return new IntegerAttributeValuePair(3, value);
            case 46:
                jj_consume_token(46);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(1, token.image);
            case 37:
                jj_consume_token(37);
                jj_consume_token(111);
                s = userLabelLiteral();
                return new StringAttributeValuePair(13, s);
        }
        jj_la1[27] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * After kinds 14 and 20 and the controller id, one or more controller pairs fill
     * m_AttributePairList, which goes to setController with the id.
     */
    public final void setControllerStatement() throws ParseException, ScriptException {
        String controller = null;

        jj_consume_token(14);
        jj_consume_token(20);
        jj_consume_token(104);
        controller = controllerSpec();
        jj_consume_token(105);
        contAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.setController(controller, m_AttributePairList);
        }
    }

    /**
     * Kind 21 or 22, then drive positions and drive pairs; the executor receives both lists.
     */
    public final void setDriveStatement() throws ParseException, ScriptException {
        jj_consume_token(14);
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 21:
                jj_consume_token(21);
                break;
            case 22:
                jj_consume_token(22);
                break;
            default:
                jj_la1[12] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        jj_consume_token(104);
        driveList();
        jj_consume_token(105);
        driveAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.setDrives(m_DriveList, m_AttributePairList);
        }
    }

    /**
     * This form has no target argument: the pairs follow kinds 14 and 24 directly.
     */
    public final void setSArrayStatement() throws ParseException, ScriptException {
        jj_consume_token(14);
        jj_consume_token(24);
        sArrayAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.setSArray(m_AttributePairList);
        }
    }

    /**
     * Four forms are recognized by their second token (24, 20, 25 or 26) through two-token
     * lookahead. Anything else starting with 14 is parsed as the drive form, which requires kind
     * 21 or 22 next.
     */
    public final void setStatement() throws ParseException, ScriptException {
        if (jj_2_7(2)) {
            setSArrayStatement();
        } else if (jj_2_8(2)) {
            setControllerStatement();
        } else if (jj_2_9(2)) {
            setVolumeStatement();
        } else if (jj_2_10(2)) {
            setVolumeGroupStatement();
        } else {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 14:
                    setDriveStatement();
                    break;
                default:
                    jj_la1[5] = jj_gen;
                    jj_consume_token(-1);
                    throw new ParseException();
            }
        }
    }

    /**
     * The group number from volumeGroupSpec and the controller pairs from
     * volGroupAttributeValueList go to setVolumeGroup together.
     */
    public final void setVolumeGroupStatement() throws ParseException, ScriptException {
        int volumeGroup = 0;

        jj_consume_token(14);
        jj_consume_token(26);
        jj_consume_token(104);
        volumeGroup = volumeGroupSpec();
        jj_consume_token(105);
        volGroupAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.setVolumeGroup(volumeGroup, m_AttributePairList);
        }
    }

    /**
     * Kinds 14 and 25, a volume id between kinds 104 and 105, then one or more volume pairs, which
     * go with the id to setVolumeCommand.
     */
    public final void setVolumeStatement() throws ParseException, ScriptException {
        String volume = null;

        jj_consume_token(14);
        jj_consume_token(25);
        jj_consume_token(104);
        volume = volumeSpec();
        jj_consume_token(105);
        volumeAttributeValueList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.setVolumeCommand(volume, m_AttributePairList);
        }
    }

    /**
     * Same shape as setControllerStatement, but it gathers bare attributes into m_AttributeList
     * and calls showController.
     */
    public final void showControllerStatement() throws ParseException, ScriptException {
        String controller = null;

        jj_consume_token(16);
        jj_consume_token(20);
        jj_consume_token(104);
        controller = controllerSpec();
        jj_consume_token(105);
        contAttributeList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.showController(controller, m_AttributeList);
        }
    }

    /**
     * Gathers SArray attributes directly after kinds 16 and 24 and hands m_AttributeList to
     * showSArray.
     */
    public final void showSArrayStatement() throws ParseException, ScriptException {
        jj_consume_token(16);
        jj_consume_token(24);
        sArrayAttributeList();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.showSArray(m_AttributeList);
        }
    }

    /**
     * Kind 16 followed by 24 or 20 selects the SArray or controller form; otherwise kind 16 starts
     * a string statement, whose next token must be kind 96.
     */
    public final void showStatement() throws ParseException, ScriptException {
        if (jj_2_11(2)) {
            showSArrayStatement();
        } else if (jj_2_12(2)) {
            showControllerStatement();
        } else {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 16:
                    showStringStatement();
                    return;
            }
            jj_la1[6] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
        }
    }

    /**
     * Passes the literal's inner text to showString on real runs.
     */
    public final void showStringStatement() throws ParseException {
        String s = null;

        jj_consume_token(16);
        s = stringLiteral();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.showString(s);
        }
    }

    /**
     * Dispatches on the first token. Kind 17 is not a case because it appears only as the second
     * token of the on-error statement.
     */
    public final void simpleStatement() throws ParseException, ScriptException {
        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 10:
                deleteStatement();
                break;
            case 11:
                downloadStatement();
                break;
            case 12:
                uploadStatement();
                break;
            case 13:
                createVolumeStatement();
                break;
            case 14:
                setStatement();
                break;
            case 15:
                resetStatement();
                break;
            case 16:
                showStatement();
                break;
            case 18:
                onErrorStatement();
                break;
            case 19:
                useStatement();
                break;
            default:
                jj_la1[1] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
    }

    public final void statement() throws ParseException, ScriptException {
        simpleStatement();
    }

    /**
     * Loops over statements until the next token cannot start one; kind 0 must follow at that
     * point, or a parse error is raised. Returns 0 for a complete script and 1 when a cancel is
     * seen after a statement.
     */
    public final int statementList() throws ParseException, ScriptException {
        while (true) {
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 18:
                case 19:
                    statement();
                    break;

                default:
                    jj_la1[0] = jj_gen;
                    jj_consume_token(0);
                    return 0;
            }
            // New vectors rather than cleared ones, so the executor keeps whatever vectors it was
            // handed for the finished statement.
            m_AttributePairList = new Vector();
            m_AttributeList = new Vector();
            m_DriveList = new Vector();
            if (m_ScriptCanceled) {
                return 1;
            }
        }

    }

    /**
     * Drops the first and last characters of the kind 96 image, so a 7-character image yields its
     * 5 inner characters. The local token shadows the field, which jj_consume_token has already
     * advanced.
     */
    public final String stringLiteral() throws ParseException {
        Token token = null;

        token = jj_consume_token(96);
        int length = token.image.length() - 1;
        return token.image.substring(1, length);
    }

    /**
     * After kinds 12, 24, 30 and 111, a file name, then kinds 89 and 111, the next token picks the
     * action. RLS_COUNTS leads to saveRLSCounts; otherwise kind 43 is required and
     * performStateCapture is called with the file name.
     */
    public final void uploadStateCaptureStatement() throws ParseException, ScriptException {
        String fileName = null;

        jj_consume_token(12);
        jj_consume_token(24);
        jj_consume_token(30);
        jj_consume_token(111);
        fileName = stringLiteral();
        jj_consume_token(89);
        jj_consume_token(111);
        if ((jj_ntk == -1 ? jj_ntk() : jj_ntk) == RLS_COUNTS) {
            jj_consume_token(RLS_COUNTS);
            jj_consume_token(106);
            if (!m_SyntaxCheckOnly) {
                m_Executor.saveRLSCounts(fileName);
            }
            return;
        }
        jj_consume_token(43);
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.performStateCapture(fileName);
        }
    }

    public final void uploadStatement() throws ParseException, ScriptException {
        uploadStateCaptureStatement();
    }

    /**
     * Kinds 19 and 74 are followed by a literal whose inner text goes to specifyPassword, only on
     * real runs.
     */
    public final void usePasswordStatement() throws ParseException, ScriptException {
        String password = null;

        jj_consume_token(19);
        jj_consume_token(74);
        password = stringLiteral();
        jj_consume_token(106);
        if (!m_SyntaxCheckOnly) {
            m_Executor.specifyPassword(password);
        }
    }

    public final void useStatement() throws ParseException, ScriptException {
        usePasswordStatement();
    }

    /**
     * Strips the image the same way as stringLiteral, after checking that the inner length (image
     * length minus 2) is at most 30. A 32-character image passes; a 33-character one fails, and
     * the limit 30 is put in the message.
     */
    public final String userLabelLiteral() throws ParseException {
        Token token = null;
        Object[] arguments = new Object[2];
        String preMsg = null;

        token = jj_consume_token(96);
        if ((token.image.length() - 2) > 30) {
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(30);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_USER_LABEL_LENGTH"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
        int length = token.image.length() - 1;
        return token.image.substring(1, length);
    }

    /**
     * Accepts only kind 35, mapped to Attribute(0).
     */
    public final Attribute volGroupAttribute() throws ParseException {
        jj_consume_token(35);
        return new Attribute(0);
    }

    public final void volGroupAttributeList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = volGroupAttribute();
            m_AttributeList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 35:
                    break;
                default:
                    jj_la1[43] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Volume-group pairs accept only kind 72 followed by a controller id, stored under code 12,
     * and the loop repeats while kind 72 follows.
     */
    public final void volGroupAttributeValueList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = volGroupAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 72:
                    break;
                default:
                    jj_la1[36] = jj_gen;
                    return;
            }
        } while (true);
    }

    public final Attribute volGroupAttributeValuePair() throws ParseException {
        jj_consume_token(72);
        jj_consume_token(111);
        String controller = controllerSpec();
        return new StringAttributeValuePair(12, controller);
    }

    public final Attribute volumeAttribute() throws ParseException {
        jj_consume_token(35);
        return new Attribute(0);
    }

    public final void volumeAttributeList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = volumeAttribute();
            m_AttributeList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 35:
                    break;
                default:
                    jj_la1[42] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * The continue set is the eleven kinds that volumeAttributeValuePair accepts.
     */
    public final void volumeAttributeValueList() throws ParseException {
        Attribute attribute = null;

        do {
            attribute = volumeAttributeValuePair();
            m_AttributePairList.addElement(attribute);
            switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                case 72:
                case 75:
                case 73:
                case 67:
                case 85:
                case 52:
                case 50:
                case 76:
                case 78:
                case 70:
                case 37:
                    break;
                default:
                    jj_la1[28] = jj_gen;
                    return;
            }
        } while (true);
    }

    /**
     * Parses one volume setting. Kind 50 takes a cache-flush code, 76 any int, and 78 one of five
     * keyword kinds mapped to 0..4. Kind 72 takes a controller id, 37 a user label, and each of
     * the remaining keys takes a kind 9 token kept as text.
     */
    public final Attribute volumeAttributeValuePair() throws ParseException {
        int value = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 50:
                jj_consume_token(50);
                jj_consume_token(111);
                value = cacheFlushValue();
                IntegerAttributeValuePair attribute1 = new IntegerAttributeValuePair(4);
                attribute1.setValue(value);
                return attribute1;
            case 85:
                jj_consume_token(85);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(28, token.image);
            case 76:
                jj_consume_token(76);
                jj_consume_token(111);
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 90:
                        jj_consume_token(90);
                        break;
                    case 112:
                        jj_consume_token(112);
                        break;
                    default:
                        jj_la1[29] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                IntegerAttributeValuePair attribute2 = new IntegerAttributeValuePair(27);
                try {
                    attribute2.setValue(Integer.parseInt(token.image));
                } catch (NumberFormatException e) {
                    arguments[0] = Integer.toString(getLine());
                    arguments[1] = Integer.toString(0x80000000);
                    arguments[2] = Integer.toString(0x7fffffff);
                    String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
                    m_ParseException = new ParseException(message);
                    throw m_ParseException;
                }
                return attribute2;
            case 75:
                jj_consume_token(75);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(16, token.image);
            case 73:
                jj_consume_token(73);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(17, token.image);
            case 70:
                jj_consume_token(70);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(25, token.image);
            case 72:
                jj_consume_token(72);
                jj_consume_token(111);
                String controller = controllerSpec();
                return new StringAttributeValuePair(12, controller);
            case 67:
                jj_consume_token(67);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(18, token.image);
            case 52:
                jj_consume_token(52);
                jj_consume_token(111);
                jj_consume_token(9);
                return new BooleanAttributeValuePair(5, token.image);
            case 78:
                jj_consume_token(78);
                jj_consume_token(111);
                // The keyword kinds map to codes as follows: 61 gives 0, 60 gives 1, 69 gives 2,
                // 81 gives 3 and 82 gives 4.
                switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
                    case 69:
                        jj_consume_token(69);
                        value = 2;
                        break;
                    case 82:
                        jj_consume_token(82);
                        value = 4;
                        break;
                    case 81:
                        jj_consume_token(81);
                        value = 3;
                        break;
                    case 60:
                        jj_consume_token(60);
                        value = 1;
                        break;
                    case 61:
                        jj_consume_token(61);
                        value = 0;
                        break;
                    default:
                        jj_la1[30] = jj_gen;
                        jj_consume_token(-1);
                        throw new ParseException();
                }
                IntegerAttributeValuePair attribute3 = new IntegerAttributeValuePair(15);
                attribute3.setValue(value);
                return attribute3;
            case 37:
                jj_consume_token(37);
                jj_consume_token(111);
                String userLabel = userLabelLiteral();
                return new StringAttributeValuePair(13, userLabel);
        }
        jj_la1[31] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
    }

    /**
     * Requires a kind 90 token and converts it with decimal parseInt; no range check is made here.
     */
    public final int volumeGroupSpec() throws ParseException {
        int volumeGroup = 0;
        Object[] arguments = new Object[3];
        String preMsg = null;

        jj_consume_token(90);
        try {
            volumeGroup = Integer.parseInt(token.image);
        } catch (NumberFormatException e) {
            arguments[0] = Integer.toString(getLine());
            arguments[1] = Integer.toString(0x80000000);
            arguments[2] = Integer.toString(0x7fffffff);
            String message = MessageFormat.format(Resource.getString("SE_PARSE_EXCEPTION_INVALID_INTEGER_NUMBER_FORMAT"), arguments);
            m_ParseException = new ParseException(message);
            throw m_ParseException;
        }
        return volumeGroup;
    }

    /**
     * Returns the kind 97 image as it stands, or the inner text of a kind 96 literal.
     */
    public final String volumeSpec() throws ParseException {
        Token t = null;
        String volume = null;

        switch (jj_ntk == -1 ? jj_ntk() : jj_ntk) {
            case 97:
                t = jj_consume_token(97);
                volume = token.image;
                break;
            case 96:
                volume = stringLiteral();
                break;
            default:
                jj_la1[14] = jj_gen;
                jj_consume_token(-1);
                throw new ParseException();
        }
        return volume;
    }

    /**
     * True only inside jj_rescan_token, where it switches jj_scan_token into logging mode.
     */
    private boolean jj_rescan;
    /**
     * Counts matched tokens since the last cleanup of lookahead records in jj_consume_token.
     */
    private int jj_gc;
    /**
     * Read by getToken to choose between the scan position and the current token as its starting
     * point.
     */
    public boolean lookingAhead = false;
    private boolean jj_semLA;
    ////////////////
    // parser attrs
    ////////////////
    public ScriptParserTokenManager token_source;

    /**
     * Last consumed token; its next links hold tokens already fetched by lookahead. It starts as
     * an empty Token, so the first fetch has a predecessor to link from.
     */
    public Token token;

    /**
     * Next token peeked at by jj_ntk().
     */
    public Token jj_nt;
    /**
     * Kind of the next token, or -1 when it must be fetched again.
     */
    private int jj_ntk;
    /**
     * Token the current lookahead scan has reached.
     */
    private Token jj_scanpos;
    /**
     * Furthest token fetched during the current lookahead; when jj_scanpos equals it, the next
     * scan step spends budget.
     */
    private Token jj_lastpos;
    /**
     * Remaining lookahead budget, in tokens.
     */
    private int jj_la;
    /**
     * Number of tokens consumed so far. It stamps choice points and lookahead records so
     * generateParseException can tell which belong to the current position.
     */
    private int jj_gen;
    /**
     * One entry per choice point 0..49, holding jj_gen at its last failure. All start at -1, which
     * never equals jj_gen, since jj_gen starts at 0 and only grows.
     */
    private final int jj_la1[] = new int[50];
    // bit masks of the tokens expected at each of the 50 choice points, 32 token kinds per array
    private final int jj_la1_0[] = {
            0xdfc00, 0xdfc00, 0x80000000, 1024, 8192, 16384, 0x10000, 0x600000, 0, 0,
            0, 0, 0x600000, 0x30000000, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };
    /**
     * Kinds 32..63. Example: entry 11 is 0x300, bits 8 and 9, so choice point 11 in
     * downloadSArrayStatement expects kinds 40 and 41.
     */
    private final int jj_la1_1[] = {
            0, 0, 1, 0, 0, 0, 0, 0, 0, 0,
            0, 0x300, 0, 0, 0, 0, 0, 0x408a, 0, 0,
            0, 0x408a, 0x3825020, 0x4000000, 0, 0, 0, 0x3825020, 0x140020, 0,
            0x30000000, 0x140020, 0x200020, 0, 0x400000, 0x200020, 0, 0x40000000, 0x8050, 0x8050,
            0x82, 0x82, 8, 8, 8, 0, 0, 0, 0x80000000, 0
    };
    /**
     * Kinds 64..95. Entry 8 is 0x4000000, bit 26, which is kind 90; together with bit 16 of entry
     * 8 in jj_la1_3 (kind 112) it gives the two tray kinds of downloadDriveStatement.
     */
    private final int jj_la1_2[] = {
            0, 0, 0, 0, 0, 0, 0, 0, 0x4000000, 0x4000000,
            0x4000000, 0, 0, 0, 0, 0x4000000, 0x4000000, 0xc00000, 0x4000000, 0x4000000,
            0x4000000, 0xc00000, 0x8410, 0x4000000, 0x4000000, 0x4000000, 0x4000000, 0x8410, 0x205b48, 0x4000000,
            0x60020, 0x205b48, 0x92102, 0x24000000, 0, 0x92102, 0x100, 0, 0x1000000, 0x1000000,
            0xc00000, 0xc00000, 0, 0, 0, 0x4000000, 0x4000000, 0x4000000, 0x24000001, 0x4000000
    };
    /**
     * Kinds 96..127. Entry 14 is 3, bits 0 and 1, which are kinds 96 and 97, the two kinds
     * volumeSpec accepts.
     */
    private final int jj_la1_3[] = {
            0, 0, 0, 0, 0, 0, 0, 0, 0x10000, 0x10000,
            0x10000, 0, 0, 0, 3, 0x10000, 0x10000, 0, 0x10000, 0x10000,
            0x10000, 0, 0, 0, 0x10000, 0x10000, 0x10000, 0, 0, 0x10000,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0, 0, 0x10000, 0x10000, 0x10000, 0, 0x10000
    };
    /**
     * One linked list of lookahead records per jj_2_N method, indexed N - 1.
     */
    private final ScriptParser.JJCalls jj_2_rtns[] = new ScriptParser.JJCalls[15];
    /**
     * Expected-token sequences gathered while one ParseException is being built.
     */
    private Vector jj_expentries = new Vector();
    private int[] jj_expentry;
    /**
     * Kind that a failed jj_consume_token wanted, or -1 when none is pending.
     */
    private int jj_kind = -1;
    /**
     * Sequence under construction during rescans; jj_endpos is its current length.
     */
    private int jj_lasttokens[] = new int[100];
    private int jj_endpos;

    /**
     * Builds the parser on stream, keeps the stream for line and column numbers, and registers
     * itself with the executor through setParser.
     */
    public ScriptParser(CharStream stream, CommandExecutor executor) {
        this(stream);
        m_CharStream = stream;
        m_Executor = executor;
        m_Executor.setParser(this);
    }

    /**
     * Creates a token manager for stream and resets the token chain, the choice-point stamps and
     * the 15 lookahead lists; m_CharStream and m_Executor stay unset.
     */
    public ScriptParser(CharStream stream) {
        jj_rescan = false;
        token_source = new ScriptParserTokenManager(stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 50; i++) {
            jj_la1[i] = -1;
        }

        for (int i = 0; i < jj_2_rtns.length; i++) {
            jj_2_rtns[i] = new ScriptParser.JJCalls();

        }

    }

    /**
     * Uses the supplied token manager; otherwise performs the same reset as the stream
     * constructor.
     */
    public ScriptParser(ScriptParserTokenManager token_source) {
        jj_rescan = false;
        this.token_source = token_source;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 50; i++) {
            jj_la1[i] = -1;
        }

        for (int i = 0; i < jj_2_rtns.length; i++) {
            jj_2_rtns[i] = new ScriptParser.JJCalls();

        }

    }

    /**
     * Points the existing token manager at a new stream and discards all token and lookahead
     * state, so no old record can match the restarted jj_gen.
     */
    public void ReInit(CharStream stream) {
        token_source.ReInit(stream);
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 50; i++) {
            jj_la1[i] = -1;
        }

        for (int i = 0; i < jj_2_rtns.length; i++) {
            jj_2_rtns[i] = new ScriptParser.JJCalls();

        }

    }

    /**
     * Swaps in another token manager with the same full state reset.
     */
    public void ReInit(ScriptParserTokenManager tokenManager) {
        token_source = tokenManager;
        token = new Token();
        jj_ntk = -1;
        jj_gen = 0;
        for (int i = 0; i < 50; i++) {
            jj_la1[i] = -1;
        }

        for (int i = 0; i < jj_2_rtns.length; i++) {
            jj_2_rtns[i] = new ScriptParser.JJCalls();

        }

    }

    /**
     * One lookahead attempt: gen is the token count it stays relevant up to, first is the token it
     * started from, arg is its budget, and next is the following record in the same slot.
     */
    static final class JJCalls {

        int gen;
        Token first;
        int arg;
        ScriptParser.JJCalls next;

        JJCalls() {
        }
    }

}
