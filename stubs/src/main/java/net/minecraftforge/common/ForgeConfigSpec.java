// Stand-in for Forge's ForgeConfigSpec (stubs/): config values that hold their default until set;
// the stand-in reads no config file.
package net.minecraftforge.common;

import java.util.List;
import java.util.function.Predicate;

public class ForgeConfigSpec {

    public static class Builder {
        public BooleanValue define(String path, boolean defaultValue) {
            return new BooleanValue(defaultValue);
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return new ConfigValue<>(defaultValue);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // Min and max are ignored here; Forge checks values read from the config file against
            // them.
            return new IntValue(defaultValue);
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                           Predicate<Object> elementValidator) {
            // The validator is never applied here.
            return new ConfigValue<>(defaultValue);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec();
        }
    }

    public static class ConfigValue<T> {
        private volatile T value;

        ConfigValue(T defaultValue) {
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }
}
