/*
 * Collects fastjson property filters that are built fluently and then passed on as an array. Each
 * add method creates a Rule, appends it to the list and returns it, so include and exclude names
 * can be chained onto it. toRuleArray copies the list in the order the rules were added.
 */
package app.jsonp;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

public class RuleSetBuilder {

    /**
     * Public and replaceable through setRules; later additions go to whichever list is current.
     */
    public List<Rule> rules = new ArrayList<>();

    public Rule addRule(){
        Rule rule = new Rule();
        rules.add(rule);
        return rule;
    }

    public Rule addClassRule(Class<?> clazz, String... propertyNames){
        Rule rule = new Rule(clazz, propertyNames);
        rules.add(rule);
        return rule;
    }

    /**
     * No class is given to this filter, unlike addClassRule.
     */
    public Rule addNameRule(String... propertyNames){
        Rule rule = new Rule(propertyNames);
        rules.add(rule);
        return rule;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public Rule[] toRuleArray(){
        return rules.toArray(new Rule[0]);
    }

    /**
     * Inner, non-static class, so each Rule needs an enclosing builder instance to be created.
     */
    public class Rule extends SimplePropertyPreFilter {
        public Rule() {
        }

        public Rule(String... propertyNames) {
            super(propertyNames);
        }

        public Rule(Class<?> clazz, String... propertyNames) {
            super(clazz, propertyNames);
        }

        public Rule addIncludedNames(String... propertyNames){
            for (int i = 0; i < propertyNames.length; i++) {
                // Names are added to the filter's include names; any existing includes are kept.
                getIncludes().add(propertyNames[i]);
            }

            return this;
        }

        public Rule addExcludedNames(String... propertyNames){
            for (int i = 0; i < propertyNames.length; i++) {
                // Names are added to the filter's exclude names; each call returns the same rule,
                // so calls can be chained.
                getExcludes().add(propertyNames[i]);
            }

            return this;
        }
    }
}
