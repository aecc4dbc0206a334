/*
 * String helpers: constants, null and blank handling, joining and truncating, compact number
 * formatting, and template filling. formatTemplate is the shared core. The getString and
 * getPluralString methods load a resource string, turn MNString arguments into text and hand it to
 * formatTemplate. formatTemplate replaces placeholders from positional arguments, app links, the
 * current, intermediate and fallback networks, and the current user, then runs
 * HtmlUtil.convertMetaHtml on the result.
 */
package com.syrino.android.models.utils;

import util.MessageFormatter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.PluralsRes;
import androidx.annotation.StringRes;
import androidx.core.util.PatternsCompat;

import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.data.models.User;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class StringUtil
{
    public static final String EMPTY             = "";
    public static final String NEW_LINE          = "\n";
    public static final String PLUS              = "+";
    public static final String SLASH             = "/";
    public static final String COLON             = ":";
    public static final String DOT               = ".";
    public static final String DASH              = "-";
    public static final String COMMA             = ",";
    public static final String SPACE             = " ";
    public static final String CIRCLE_BULLET     = "\u2022";
    public static final String ELLIPSIS          = "\u2026";
    public static final String QUOTE             = "\"";
    public static final String AT_SYMBOL         = "@";
    public static final String QUESTION_MARK     = "?";
    public static final String AMPERSAND         = "&";
    public static final String NULL              = "null";
    public static final String POUND_SYMBOL      = "#";

    /**
     * Matches a brace-wrapped run of word characters and dots, such as {0} or {network.name}.
     */
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\{[\\w.]+\\}");
    /**
     * Without UNICODE_CHARACTER_CLASS, \s covers only space, tab, newline, vertical tab, form feed
     * and carriage return, so a no-break space does not count.
     */
    public static final Pattern WHITESPACE_PATTERN  = Pattern.compile("[\\s\\n]");


    public static final int MAX_NUMBER_WITHOUT_MINIFY = 1000;

    public static final int MAX_EMAIL_LENGTH = 254;

    public static String getNonNullString(@Nullable String string)
    {
        return string != null ? string : EMPTY;
    }

    /**
     * Shows the limit itself once total exceeds it: limitNumber(150, 99) gives "99".
     */
    public static String limitNumber(int total, int limit) {
        return total <= limit ? String.valueOf(total) : String.valueOf(limit);
    }


    /**
     * Stops at the first non-blank value. Null entries count as blank, and calling with no
     * arguments gives false.
     */
    public static boolean isAnyNotBlank(String... strings)
    {
        for (String string : strings)
        {
            if (StringUtils.isNotBlank(string))
            {
                return true;
            }
        }
        return false;
    }

    public static String capFirstLetter(String s)
    {
        if (StringUtils.isBlank(s))
        {
            return EMPTY;
        }

        // Lowercases the whole string first, so "hELLO" becomes "Hello". The blank check above
        // guarantees index 0 exists.
        StringBuilder sb = new StringBuilder(s.toLowerCase());

        sb.setCharAt(0, Character.toUpperCase(sb.charAt(0)));

        return sb.toString();
    }

    public static String addNewlines(String... strings)
    {
        return combineStrings(NEW_LINE, strings);
    }

    public static String combineStrings(String delimiter, String... strings)
    {
        StringBuilder sb = new StringBuilder();

        if (delimiter == null)
        {
            delimiter = EMPTY;
        }

        // Every element gets a delimiter in front, and the leading one is cut afterwards. For
        // example, ("-", "a", "b") builds "-a-b" and returns "a-b". Null elements append "null",
        // and no elements return "".
        for (String string : strings)
        {
            sb.append(delimiter);
            sb.append(string);
        }

        if (sb.length() > 0)
        {
            sb.delete(0, delimiter.length());
        }

        return sb.toString();
    }

    public static String minifyNumber(int numberToMinify)
    {
        return minifyNumber(numberToMinify, null);
    }

    public static String minifyNumber(int numberToMinify, @Nullable RoundingMode roundingMode)
    {
        if (numberToMinify < MAX_NUMBER_WITHOUT_MINIFY)
        {
            return MessageFormatter.concat(numberToMinify, EMPTY);
        }

        // exp is the whole power of 1000 that fits, and it picks the letter. 1500 gives exp 1 and
        // "1.5K", 2,500,000 gives 2 and "2.5M", and Integer.MAX_VALUE gives 3 and "2.1B". Values
        // below 1000, including negatives, were returned plainly above.
        int exp                 = (int) (Math.log(numberToMinify) / Math.log(MAX_NUMBER_WITHOUT_MINIFY));
        // Without a given mode, DecimalFormat rounds half-even. It also follows the default
        // locale, so the separator may be a comma.
        DecimalFormat formatter = new DecimalFormat("#.#");

        if (roundingMode != null)
        {
            formatter.setRoundingMode(roundingMode);
        }

        return String.format("%s%c",
                             formatter.format(numberToMinify / Math.pow(MAX_NUMBER_WITHOUT_MINIFY, exp)),
                             "KMB".charAt(exp - 1));
    }

    /***
     * Remove newlines from a string.
     */
    public static String removeNewlines(String input)
    {
        return replaceNewlines(input, EMPTY);
    }

    public static String replaceNewlines(String input, String replacement)
    {
        // Blank or whitespace-only input returns "" rather than the replacement. Only \r\n and \n
        // are replaced; a lone \r stays.
        if (StringUtils.isBlank(input))
        {
            return EMPTY;
        }

        return input.replaceAll("(\r\n|\n)", replacement);
    }

    public static String getString(@StringRes int stringId, Context context)
    {
        return formatTemplate(context.getString(stringId), context);
    }

    /**
     * Replaces literal {0}, {1}, … with each argument's toString, so a null argument throws
     * NullPointerException. Placeholders without an argument stay in the text.
     */
    public static String formatNumberedTemplate(String template, Object... args)
    {
        if (args != null && args.length != 0)
        {
            int index = 0;
            for (Object obj : args)
            {
                template = template.replace("{" + index + "}", obj.toString());
                index++;
            }
        }
        return template;
    }

    public static String truncateTextWithEllipsis(String textToTruncate, int maxCount)
    {
        return  truncateTextWithEllipsis((CharSequence) textToTruncate, maxCount).toString();
    }

    public static CharSequence truncateTextWithEllipsis(CharSequence toTruncate, int maxCount)
    {
        // Keeps maxCount − 1 characters plus the ellipsis, so ("abcdef", 4) gives "abc…" of length
        // 4. A maxCount of 0 with non-empty text makes subSequence throw.
        if(toTruncate.length() > maxCount)
        {
            return toTruncate.subSequence(0, maxCount - 1) + ELLIPSIS;
        }
        else
        {
            return toTruncate;
        }
    }

    /**
     * Positional arguments are keyed "0", "1", … next to the named keys. Placeholders whose value
     * is null or whose name is unknown stay in the output. The three Network lookups run on every
     * template that has a placeholder, and their results are dereferenced directly.
     */
    public static String formatTemplate(String template, Context context, Object... args)
    {
        if(!PLACEHOLDER_PATTERN.matcher(template).find())
        {
            return HtmlUtil.convertMetaHtml(template);
        }

        Map<String, Object> variables = new HashMap<>();

        if (args != null)
        {
            for (int i = 0; i < args.length; i++)
            {
                String key = Integer.toString(i);
                variables.put(key, args[i]);
            }
        }

        variables.put("app.help_link", AppConfig.getHelpPageLink());
        variables.put("app.sub_help_link", AppConfig.getSubscriptionHelpPageLink());

        Network network = Network.current();

        variables.put("network.name",       network.getName());
        variables.put("network.link",       network.getNetworkLink());
        variables.put("network.purpose",    network.getPurpose());
        variables.put("network.sso_name",   network.getSSOName());

        Network parent = Network.intermediate();

        variables.put("intermediate.name",        parent.getName());
        variables.put("intermediate.link",        parent.getNetworkLink());
        variables.put("intermediate.purpose",     parent.getPurpose());
        variables.put("intermediate.sso_name",    parent.getSSOName());

        Network deepestParent = Network.intermediate(true);

        variables.put("intermediate.fallback.name",  deepestParent.getName());
        variables.put("intermediate.fallback.link",  deepestParent.getNetworkLink());
        variables.put("intermediate.fallback.purpose", deepestParent.getPurpose());
        variables.put("intermediate.fallback.sso_name", deepestParent.getSSOName());

        // User keys are added only when a current user exists, and the location only when that
        // user has one.
        if (User.hasCurrent())
        {
            variables.put("user.full_name", User.current().getFullName());
            variables.put("user.first_name", User.current().getFirstName());

            if (User.current().hasLocation())
            {
                variables.put("user.location", User.current().getLocation());
            }
        }

        // HashMap order is unspecified, so if a substituted value itself contains a placeholder,
        // whether it gets filled depends on iteration order.
        for (Map.Entry<String, Object> entry : variables.entrySet())
        {
            if (entry.getValue() != null)
            {
                if(entry.getValue() instanceof MNString)
                {
                    template = template.replace(String.format("{%s}", entry.getKey()),
                            ((MNString) entry.getValue()).get(context));
                }
                else
                {
                    template = template.replace(String.format("{%s}", entry.getKey()),
                            entry.getValue().toString());
                }
            }
        }

        return HtmlUtil.convertMetaHtml(template);
    }

    public static String getString(Context context, @StringRes int stringId, Object... args)
    {
        // MNString arguments become text here. Other arguments pass through unchanged.
        Object[] newArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Object arg = args[i];
            if (arg instanceof MNString)
            {
                newArgs[i] = ((MNString) arg).get(context);
            }
            else
            {
                newArgs[i] = arg;
            }
        }

        return formatTemplate(context.getString(stringId), context, newArgs);
    }


    public static String getPluralString(Context context, @PluralsRes int pluralId, int quantity, Object... args)
    {
        Object[] newArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++)
        {
            Object arg = args[i];
            if (arg instanceof MNString)
            {
                newArgs[i] = ((MNString) arg).get(context);
            }
            else
            {
                newArgs[i] = arg;
            }

        }
        // getQuantityString only chooses the plural form. The number shows in the text only if it
        // is also passed in args.
        return formatTemplate(context.getResources().getQuantityString(pluralId, quantity), context, newArgs);
    }


    public static String[] splitQuoteSensitive(String string)
    {
        ArrayList<String> matchList = new ArrayList<>();
        // A token is either a run starting with any non-quote character up to whitespace, or the
        // shortest quoted span. Quotes are stripped afterwards, so say "hello world" now yields
        // say, hello world and now.
        Pattern regex = Pattern.compile("([^\"]\\S*|\".+?\")\\s*");
        Matcher regexMatcher = regex.matcher(string);
        while (regexMatcher.find())
        {
            matchList.add(regexMatcher.group(1).replace("\"", ""));
        }
        return matchList.toArray(new String[matchList.size()]);
    }

    /**
     * Breaks and newlines become spaces before runs are collapsed, so a break beside a space ends
     * up as a single space.
     */
    public static String minifySpaces(String htmlToMinify)
    {
        // Minify breaks
        htmlToMinify = htmlToMinify.replace(HtmlUtil.getBreaks(1), SPACE);


        // Convert newlines to spaces
        htmlToMinify = htmlToMinify.replace(NEW_LINE, SPACE);

        // Reduce sets of spaces to only a single space
        htmlToMinify = htmlToMinify.replaceAll("[\\s]{2,}", SPACE);

        return htmlToMinify;
    }

    public static String removeJunk(String input)
    {
        // Strip the OBJECT REPLACEMENT CHARACTER (U+FFFC)
        input = input.replace("\uFFFC", EMPTY);

        // Trim outside spaces
        return input.trim();
    }

    public static String toStringOrNullText(@Nullable Object object)
    {
        return object == null ? NULL : object.toString();
    }

    public static boolean isPrintableChar(char c)
    {
        // Rejects control characters, characters with no Unicode block, and the Specials block
        // (U+FFF0–U+FFFF), which includes U+FFFC and U+FFFD.
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return !Character.isISOControl(c) &&
                c != '\0' &&
                block != null &&
                block != Character.UnicodeBlock.SPECIALS;
    }

    public static Boolean isWordBreakCharacter(char character)
    {
        return WHITESPACE_PATTERN.matcher(Character.toString(character))
                                 .find();
    }

    public static Matcher getHashtagsMatcher(CharSequence input)
    {
        // The regex comes from AppConfig and is compiled on every call, so an invalid pattern
        // throws PatternSyntaxException here.
        String hashtagRegex = AppConfig.getHashtagRegex();

        Pattern pattern = Pattern.compile(hashtagRegex);

        return pattern.matcher(input);
    }

    public static boolean isValidEmailAddress(String email)
    {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return PatternsCompat.EMAIL_ADDRESS.matcher(email)
                                           .matches();
    }
}
